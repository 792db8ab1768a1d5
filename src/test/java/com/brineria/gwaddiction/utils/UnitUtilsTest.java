/*
 * Checks checkIdentify on valid IDs, a wrong check character, wrong lengths, a letter inside, a
 * lowercase x and null.
 */
package com.brineria.gwaddiction.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnitUtilsTest {

    @Test
    public void checkIdentifyAcceptsOnlyIdsWithTheirCheckCharacter() {
        assertTrue(UnitUtils.checkIdentify("110101199003071233"));
        // The weighted digits sum to 167, and 167 % 11 is 2, whose check character is X.
        assertTrue(UnitUtils.checkIdentify("11010519491231002X"));
        assertFalse(UnitUtils.checkIdentify("110101199003071234"));
        assertFalse(UnitUtils.checkIdentify("11010119900307123"));
        assertFalse(UnitUtils.checkIdentify("1101011990030712330"));
        assertFalse(UnitUtils.checkIdentify("11010119900307A233"));
        // The pattern accepts only an uppercase X.
        assertFalse(UnitUtils.checkIdentify("11010519491231002x"));
        assertFalse(UnitUtils.checkIdentify(null));
    }
}
