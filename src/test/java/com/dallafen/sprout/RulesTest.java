/*
 * Checks three rules directly, without building any activity: VersionUtil's version comparison,
 * CheckUtil's code and password checks with the toast each refusal shows, and the plot width the
 * two heart-rate views compute while drawing. Outcomes are read from return values, ShadowToast
 * and a private field.
 */
package com.dallafen.sprout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dallafen.sprout.ui.home.bean.HeartRateBean;
import com.dallafen.sprout.widget.HeartRatePlayView;
import com.dallafen.sprout.widget.HeartRateView;
import com.dl.common.utils.CheckUtil;
import com.dl.common.utils.DisplayUtil;
import com.dl.common.utils.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the update check, the account screens and the heart-rate curves rest on, at their edges.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void serverVersionIsNewerOnlyByNumberPartByPart() {
        // The comparison is numeric for each dot-separated part. 10 beats 9 in the third part, 1.1
        // does not count as newer than 1.1.0, and the first part that differs decides that 2.0 is
        // newer than 1.9.9.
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
        // Passwords of 5 and 17 characters fail and one of 9 passes. The two-argument form
        // compares a password with its repeat and toasts on a mismatch.
        assertFalse(CheckUtil.checkPassword("12345"));
        assertFalse(CheckUtil.checkPassword("12345678901234567"));
        assertTrue(CheckUtil.checkPassword("sprout123"));
        assertFalse(CheckUtil.checkPassword("sprout123", "sprout124"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    /** The live and the replay curve, made in code and laid out right of their parent's edge, plot within their own width. */
    @Test
    public void curvesMadeInCodePlotWithinTheirOwnWidth() {
        Context context = RuntimeEnvironment.getApplication();
        LinkedList<HeartRateBean> beats = new LinkedList<>();
        HeartRateView live = new HeartRateView(context);
        // Each bean goes into the live view as it is appended, and the same list later goes to the
        // replay view, so both draw identical data.
        for (int i = 0; i < 400; i++) {
            beats.add(new HeartRateBean(150, 30, 0));
            live.addBeat(beats.getLast());
        }
        HeartRatePlayView replay = new HeartRatePlayView(context);
        replay.setData(beats);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888));
        for (View curve : new View[]{live, replay}) {
            // Left 100 and right 820 give a width of 720 while the left edge starts outside the
            // 720-pixel bitmap. The expected plot width is 720 minus four times 12 dp; for
            // example, where 12 dp is 24 px that is 720 - 96 = 624.
            curve.layout(100, 0, 820, 600);
            curve.draw(canvas);
            // Read by reflection after draw, so the test depends on that private field name and on
            // draw setting it.
            int plotWidth = ReflectionHelpers.getField(curve, "XLength");
            assertEquals(720 - DisplayUtil.dp2px(context, 12) * 4, plotWidth);
        }
    }
}
