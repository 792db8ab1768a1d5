package com.taptap.sdk.flowlayout;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static int max_select = 2130903401;
        public static int tag_gravity = 2130903536;
    }

    public static final class id {
        private id() {}
        public static int center = 2131296366;
        public static int left = 2131296484;
        public static int right = 2131296559;
    }

    public static final class string {
        private string() {}
        public static int gravity_center = 2131624006;
        public static int gravity_left = 2131624007;
        public static int gravity_right = 2131624008;
    }

    public static final class styleable {
        private styleable() {}
        public static int[] TagFlowLayout = {2130903401, 2130903536};
        public static int TagFlowLayout_max_select = 0;
        public static int TagFlowLayout_tag_gravity = 1;
    }
}
