package com.dallafen.sprout;

import com.dl.common.utils.CheckUtil;
import com.dl.common.utils.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the update check and the account screens rest on, at their edges.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void serverVersionIsNewerOnlyByNumberPartByPart() {
        assertTrue(VersionUtil.compareVersion("1.0.10", "1.0.9"));
        assertFalse(VersionUtil.compareVersion("1.0.9", "1.0.10"));
        assertFalse(VersionUtil.compareVersion("1.1", "1.1.0"));
        assertTrue(VersionUtil.compareVersion("2.0", "1.9.9"));
    }

    @Test
    public void codeAndPasswordOutsideTheRuleAreRefusedWithAWarning() {
        assertFalse(CheckUtil.checkCode("12345"));
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(CheckUtil.checkCode("123456"));
        assertFalse(CheckUtil.checkPassword("12345"));
        assertFalse(CheckUtil.checkPassword("12345678901234567"));
        assertTrue(CheckUtil.checkPassword("sprout123"));
        assertFalse(CheckUtil.checkPassword("sprout123", "sprout124"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
