/*
 * Shows a modal form where the user enters a name and an identity card number, checks both
 * locally, and sends them to the server through HttpService. The static openRealNameDialog methods
 * build the dialog on the UI thread of the platform activity and record it through
 * saveDialogReference, which dismisses any earlier instance still showing. The strict type and the
 * optional back listener, both fixed at construction, decide in onCreate which of the back and
 * close buttons are shown and what closing reports to the result listener. Success or failure
 * reaches the caller only through IRealNameCallbackListener. setDialogForceShow can later hide
 * both buttons on the instance currently showing.
 */
package com.brineria.gwaddiction.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.gwaddiction.AntiAddictionCore;
import com.brineria.gwaddiction.AntiAddictionPlatform;
import com.brineria.gwaddiction.CommonConfig;
import com.brineria.gwaddiction.entity.ISrvMessageListener;
import com.brineria.gwaddiction.entity.ISrvRegisterListener;
import com.brineria.gwaddiction.entity.RegisterResponseData;
import com.brineria.gwaddiction.services.HttpService;
import com.brineria.gwaddiction.utils.Res;
import com.brineria.gwaddiction.utils.UnitUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every constructor makes the dialog non-cancelable, so the back key and outside taps never close
 * it; only the back button, close button or a successful submit call dismiss.
 */
public class RealNameDialog extends BaseDialog {


    /** Strict type deciding how the close button behaves. <b>Default</b> <i>ForceRealName</i> */
    public enum e_DialogStrictType {
        /**
         * Close asks for confirmation first, then reports failure with an error data object.
         */
        ForceRealName,
        /**
         * Close reports failure with null data and dismisses without asking.
         */
        Cancelable,
        /**
         * The close button is hidden, so this dialog can only leave through a successful submit or
         * the back button.
         */
        NotCancelable,
        /**
         * In the close handling of this class it behaves exactly like Cancelable.
         */
        ByApi
    }


    /**
     * Read in onCreate, so it must be set before show() triggers onCreate; changing it afterwards
     * has no effect on button wiring.
     */
    private e_DialogStrictType strict = e_DialogStrictType.ForceRealName;  // default is ForceRealName

    /** On user attempt to real name login. */
    public interface IRealNameCallbackListener {
        void onCallback(boolean isSuccess, RegisterResponseData data);
    }
    /**
     * May be null; every call site checks for null before invoking it.
     */
    private final IRealNameCallbackListener onResultListener;
    /**
     * Weak so that this static field does not keep a dismissed dialog and its activity alive;
     * saveDialogReference replaces it on every open.
     */
    private static WeakReference<RealNameDialog> realNameDialogWeakReference;

    private LinearLayout ll_container;
    private ImageView bt_back;
    private ImageView bt_close;
    private Button bt_sumbit;
    private TextView tv_tip;

    private TextView tv_title;
    private EditText et_name;
    private EditText et_identify;

    /**
     * Built lazily on the first tip tap and discarded when a tap finds it already showing.
     */
    private PopupWindow popupWindow;

    /**
     * When non-null, the back button is shown and the close button is hidden, whatever the strict
     * type.
     */
    private BackPressListener backPressListener;

    public interface BackPressListener {
        void onBack();
    }

    // private constructs
    private RealNameDialog(Context context, IRealNameCallbackListener onResultListener) {
        // With this constructor strict keeps its field default, ForceRealName.
        super(context);
        this.onResultListener = onResultListener;

        // Dismisses the countdown popup each time the dialog is shown, so the two never appear
        // together.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 取消倒计时弹窗
                AntiAddictionPlatform.dismissCountTimePopSimple();
            }
        });

        // Makes the dialog non-cancelable, so the back key and outside taps do not close it.
        this.setCancelable(false);
    }

    // private constructs
    private RealNameDialog(Context context, e_DialogStrictType strict, IRealNameCallbackListener onResultListener) {
        super(context);
        this.onResultListener = onResultListener;

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 取消倒计时弹窗
                AntiAddictionPlatform.dismissCountTimePopSimple();
            }
        });

        this.setCancelable(false);
        this.strict = strict;
    }

    // private constructs, not cancelable. Add back listener to handle click back event
    private RealNameDialog(Context context, e_DialogStrictType strict, IRealNameCallbackListener onResultListener, BackPressListener backPressListener) {
        super(context);
        this.onResultListener = onResultListener;

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 取消倒计时弹窗
                AntiAddictionPlatform.dismissCountTimePopSimple();
            }
        });

        this.setCancelable(false);
        this.strict = strict;
        this.backPressListener = backPressListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Res.layout(getContext(), "aak_dialog_real_name"));

        // The view ids are looked up by name through the inherited findViewById, so they must
        // exist in the named layout or the casts and later calls fail.
        ll_container = (LinearLayout) findViewById("ll_real_container");
        ll_container.setClickable(true);
        // Tapping the blank container area closes the soft keyboard; the window may be null, hence
        // the two null checks.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) RealNameDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    View view = RealNameDialog.this.getWindow() == null ? null : RealNameDialog.this.getWindow().getDecorView();
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
        tv_title = (TextView) findViewById("tv_real_title");
        bt_back = (ImageView) findViewById("iv_auth_back");
        bt_close = (ImageView) findViewById("iv_auth_close");
        tv_tip = (TextView) findViewById("tv_real_tip");

        // Without a back listener the back button has nothing to call, so it is removed from the
        // layout.
        if (backPressListener == null)
    		bt_back.setVisibility(View.GONE);

        if (backPressListener != null)
            bt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it can open its own screen while this
                    // one is still up.
                    backPressListener.onBack();
                    RealNameDialog.this.dismiss();
                }
            });

        // The close button is only wired when closing is allowed and there is no back button; in
        // the other cases it is removed instead.
        if (strict != e_DialogStrictType.NotCancelable && backPressListener == null)
        {
        	bt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// For ForceRealName a confirmation is shown; only its positive button reports
                	// failure and dismisses, and the negative button leaves everything unchanged.
                	if (strict == e_DialogStrictType.ForceRealName) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("确定不进行实名登记吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (onResultListener != null)
                                    onResultListener.onCallback(false, RegisterResponseData.createErrorData("用户已取消"));
                                RealNameDialog.this.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        builder.create().show();
                    } else {
                    	if (onResultListener != null)
                            onResultListener.onCallback(false, null);
                    	RealNameDialog.this.dismiss();
                    }
                }
            });
        } else {
        	bt_close.setVisibility(View.GONE);
        }
        et_name = (EditText) findViewById("et_name");
        et_identify = (EditText) findViewById("et_identify");
        bt_sumbit = (Button) findViewById("bt_submit");
        bt_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed before checking, so leading or trailing spaces never
                // cause a rejection.
                String name = et_name.getText().toString().trim();
                String idcard = et_identify.getText().toString().trim();

                String regex = "[^\u4e00-\u9fa5\u00b7]"; // 删除汉字以外的字符
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(name);
                name = m.replaceAll("").trim(); // 正则仅保留汉字，The pure name.

                // 须与原值相同
                if (!(name.length() >= 2 && name.length() == et_name.getText().toString().trim().length())) {
                    Toast.makeText(getContext(), "请输入有效姓名。", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A number that fails UnitUtils.checkIdentify stops here, so only a name and an id
                // that both pass reach the server.
                if (!UnitUtils.checkIdentify(idcard)) {
                    Toast.makeText(getContext(), "请输入有效的居民身份证号码。", Toast.LENGTH_SHORT).show();
                    return;
                }
                RealNameDialog.this.onSubmit(name, idcard);

            }
        });

        // tip
        View layoutAuthTip = this.findViewById("ll_auth_tip");
        layoutAuthTip.setClickable(true);
        layoutAuthTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) RealNameDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    View view = RealNameDialog.this.getWindow() == null ? null : RealNameDialog.this.getWindow().getDecorView();
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                // Orientation is read on every tap, but the popup's size and arrow are fixed when
                // it is built, so a popup reused after a rotation keeps its old layout until a tap
                // finds it showing and drops it.
                int orientation = RealNameDialog.this.getContext().getResources().getConfiguration().orientation;

                if (RealNameDialog.this.popupWindow == null) {
                    RealNameDialog.this.popupWindow = new PopupWindow();
                    TextView textView = new TextView(RealNameDialog.this.getContext());

                    // Landscape uses 415 by 140 dp; portrait narrows it to 250 dp while keeping
                    // the same height.
                    int width = UnitUtils.dpToPx(RealNameDialog.this.getContext(), 415);
                    int height = UnitUtils.dpToPx(RealNameDialog.this.getContext(), 140);
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        width = UnitUtils.dpToPx(RealNameDialog.this.getContext(), 250);
                        height = UnitUtils.dpToPx(RealNameDialog.this.getContext(), 140);
                    }

                    BubbleLayout bubbleLayout = new BubbleLayout(RealNameDialog.this.getContext());
                    textView.setText("根据《国家新闻出版署关于防止未成年人沉迷网络游戏工作的通知》以及《国家新闻出版署关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，游戏用户账号需要实名注册和登录，请登记实名认证信息。");
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    // Tapping the text closes the popup but keeps the object, so the next tip tap
                    // shows it again without rebuilding.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RealNameDialog.this.popupWindow.dismiss();
                        }
                    });

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    textView.setLayoutParams(layoutParams);
                    bubbleLayout.setLayoutParams(layoutParams);

                    bubbleLayout.addView(textView);
                    bubbleLayout.setLookLength(UnitUtils.dpToPx(RealNameDialog.this.getContext(), 10));
                    bubbleLayout.setLookWidth(UnitUtils.dpToPx(RealNameDialog.this.getContext(), 10));
                    bubbleLayout.setBubbleColor(Color.parseColor("#ffffff"));
                    bubbleLayout.setShadowRadius(0);
                    // In portrait the arrow points up from the horizontal middle of the bubble; in
                    // landscape it points left, 15 dp from the edge.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bubbleLayout.setLookPosition(width / 2);
                        bubbleLayout.setLook(BubbleLayout.Look.TOP);
                    } else {
                        bubbleLayout.setLook(BubbleLayout.Look.LEFT);
                        bubbleLayout.setLookPosition(UnitUtils.dpToPx(RealNameDialog.this.getContext(), 15));
                    }

                    RealNameDialog.this.popupWindow.setWidth(width);
                    RealNameDialog.this.popupWindow.setHeight(height);
                    RealNameDialog.this.popupWindow.setContentView(bubbleLayout);
                    // Lets a tap outside the popup close it.
                    RealNameDialog.this.popupWindow.setOutsideTouchable(true);
                }

                // A tip tap while the popup shows acts as a toggle: it closes the popup and drops
                // it, so the next tap builds a new one for the current orientation.
                if (RealNameDialog.this.popupWindow.isShowing()) {
                    RealNameDialog.this.popupWindow.dismiss();
                    RealNameDialog.this.popupWindow = null;
                    return;
                }
                // The offsets differ by orientation so the bubble arrow lines up with the tip row:
                // in landscape it is shifted 32 dp up, in portrait 5 px up.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    RealNameDialog.this.popupWindow.showAsDropDown(layoutAuthTip, UnitUtils.dpToPx(RealNameDialog.this.getContext(), 20), UnitUtils.dpToPx(RealNameDialog.this.getContext(), -32));
                } else {
                    RealNameDialog.this.popupWindow.showAsDropDown(layoutAuthTip, UnitUtils.dpToPx(RealNameDialog.this.getContext(), 20), -5);
                }
            }
        });

        // Runs last because it styles views that the lookups above must already have filled.
        resetDialogStyle();
    }

    private void resetDialogStyle(){
        GradientDrawable gb = new GradientDrawable();	//创建drawable
        gb.setCornerRadius(UnitUtils.dpToPx(getContext(), 8));
        gb.setColor(Color.parseColor("#ffffff"));
        ll_container.setBackground(gb);
        tv_title.setTextColor(Color.parseColor("#2b2b2b"));
        et_name.setTextColor(Color.parseColor("#000000"));
        et_identify.setTextColor(Color.parseColor("#000000"));

        GradientDrawable gb2 = new GradientDrawable();	//创建drawable
        gb2.setCornerRadius(UnitUtils.dpToPx(getContext(), 2));
        gb2.setColor(Color.parseColor("#5767c3"));
        bt_sumbit.setBackground(gb2);
        bt_sumbit.setTextColor(Color.parseColor("#ffffff"));
        tv_tip.setTextColor(Color.parseColor("#2b2b2b"));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                // The window wraps its content and is centred; the container width set below then
                // decides the dialog's real size.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
            }

            int size = 90;  // 对话框的百分比大小
            // Width is 90 times the smaller of getWidth and getHeight divided by 100, with integer
            // division first. Example: 1080 and 2400 give 1080 / 100 = 10, so the width is 900,
            // not 972.
            int width = size * (getHeight(getContext()) > getWidth(getContext()) ? getWidth(getContext()) / 100 : getHeight(getContext()) / 100);
            ViewGroup.LayoutParams la = ll_container.getLayoutParams();
            la.width = width;
            ll_container.setLayoutParams(la);
        }
    }

    /** Opens real name register dialog with strict type. */
    public static void openRealNameDialog(final RealNameDialog.e_DialogStrictType forceStrict) {
        // Dialogs must be built and shown on the UI thread, so all three open methods post their
        // work there through the platform activity.
        AntiAddictionPlatform.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This variant reports through the core callback rather than a caller's listener;
                // the result codes are sent from inside onCallback.
                RealNameDialog realNameDialog = new RealNameDialog(AntiAddictionPlatform.getActivity(), forceStrict, new IRealNameCallbackListener() {
                    @Override
                    public void onCallback(boolean isSuccess, RegisterResponseData data) {
                        // "实名认证"通过是 1500
                        if(isSuccess){
                            AntiAddictionCore.getInstance().getCallBack().onResult(1500, "");
                        }
                        AntiAddictionCore.getInstance().getCallBack().onResult(2500, "");
                    }
                });
                // Recording before show ensures any older dialog is dismissed first, so only one
                // of these is tracked at a time.
                saveDialogReference(realNameDialog);
                realNameDialog.show();
            }
        }); // run on UI thread end.
    }

    /**
     * Opens real name register dialog with strict type and callback result listener.
     * @param forceStrict Set the strict for dialog attempt to close button click.
     * @param onResultListener Register result callback listener.
     * */
    public static void openRealNameDialog(final RealNameDialog.e_DialogStrictType forceStrict, final RealNameDialog.IRealNameCallbackListener onResultListener) {
        AntiAddictionPlatform.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RealNameDialog realNameDialog = new RealNameDialog(AntiAddictionPlatform.getActivity(), forceStrict, onResultListener);
                saveDialogReference(realNameDialog);
                realNameDialog.show();
            } // run end
        });
    }

    // opens with back event listener.
    static void openRealNameDialog(final e_DialogStrictType forceStrict, final IRealNameCallbackListener onResultListener, final BackPressListener backPressListener) {
        AntiAddictionPlatform.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AntiAddictionPlatform.getActivity();
                RealNameDialog realNameDialog = new RealNameDialog(activity, forceStrict, onResultListener, backPressListener);
                saveDialogReference(realNameDialog);
                realNameDialog.show();
            } // run end
        });
	} // openRealNameDialog

    private void onSubmit(final String name, final String idcard) {
        // The bundle id from the core instance is sent with the id number and the name; the
        // message listener receives config values that the response carries.
        HttpService.postHttpRegister(idcard, name, AntiAddictionCore.getInstance().getBundleID(), new ISrvRegisterListener() {
            @Override
            public void onResponse(RegisterResponseData data) {
                // On a null or rejected response the dialog stays open so the user can correct the
                // input and submit again; the listener still hears about each failure.
                if (data == null || !data.isIsok()) {
                    if (RealNameDialog.this.onResultListener != null)
                        onResultListener.onCallback(false, data);
                    return;
                }

                if (onResultListener != null)
                    onResultListener.onCallback(data.isIsok(), data);

                // The dialog closes only after a successful response and after the listener has
                // run.
                RealNameDialog.this.dismiss();
            }

            @Override
            public void onFail(String s) {
                // A network failure reports null data and, like a rejection, leaves the dialog
                // open.
                if (RealNameDialog.this.onResultListener != null)
                    RealNameDialog.this.onResultListener.onCallback(false, null);
            }
        }, new ISrvMessageListener() {
            @Override
            public void onUpdate(Map<String, String> map) {
                // Server-sent key/value pairs are merged into the shared CommonConfig whatever the
                // register outcome.
                CommonConfig.getInstance().updateFromMaps(map);
            }
        });
    }

    /** 保存 RealNameDialog 实例的弱引用，并关闭之前显示的实例 */
    private static void saveDialogReference(RealNameDialog instance) {
        if (realNameDialogWeakReference != null) {
            RealNameDialog ins = realNameDialogWeakReference.get();
            // Only a dialog still showing needs dismissing; a collected or closed one is simply
            // forgotten.
            if (ins != null && ins.isShowing())
                ins.dismiss();
            realNameDialogWeakReference.clear();
        }
        realNameDialogWeakReference = new WeakReference<>(instance);
    }

    /** 隐藏并禁用当前对话框的返回和关闭按钮，使其无法被关闭 */
    public static void setDialogForceShow() {
        // Nothing has been opened yet, so there is nothing to lock.
        if (realNameDialogWeakReference == null) {
            return;
        }

        RealNameDialog ins = realNameDialogWeakReference.get();
        // The buttons stay null until onCreate runs, so a dialog that is not showing or not yet
        // created is left alone.
        if (ins == null || !ins.isShowing() || ins.bt_back == null || ins.bt_close == null) {
            return;
        }

        // INVISIBLE keeps the buttons' space in the layout, and setClickable(false) stops taps on
        // them.
        ins.bt_back.setVisibility(View.INVISIBLE);
        ins.bt_close.setVisibility(View.INVISIBLE);
        ins.bt_close.setClickable(false);
        ins.bt_back.setClickable(false);
    }
}
