/*
 * Robolectric tests of the calculator screens. They cover the unit wheel and its persistence, and
 * clearing the form and opening the picture full screen. They also cover the login and VIP gates
 * on custom step bounds and how saved bounds change the results. The rest check the validation of
 * those bounds and the three trial runs allowed without VIP.
 */
package com.fenrebex.stair;

import static com.fenrebex.stair.Robo.cells;
import static com.fenrebex.stair.Robo.click;
import static com.fenrebex.stair.Robo.idleUntil;
import static com.fenrebex.stair.Robo.launchNext;
import static com.fenrebex.stair.Robo.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.fenrebex.stair.activity.CustomSizeActivity;
import com.fenrebex.stair.activity.LoginActivity;
import com.fenrebex.stair.activity.PhotoActivity;
import com.fenrebex.stair.base.Data;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.calculate.CalculateActivity;
import com.fenrebex.stair.dialog.OpenVipDialog;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.view.WheelView.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculateScreenTest {

    /**
     * Rows 1 to 3 for height 300 and length 400: the first column is n, then 400/(n−1) and 300/n,
     * e.g. n 17 gives 400/16 = 25.0 and 17.65. The angle is atan(17.65/25) ≈ 35.2°, and the last
     * cell stars one row.
     */
    private static final List<List<String>> EASY_300_400 = Arrays.asList(
            Arrays.asList("17", "25.0", "17.65", "35.2°", ""),
            Arrays.asList("18", "23.53", "16.67", "35.3°", "*"),
            Arrays.asList("19", "22.22", "15.79", "35.4°", ""));

    @Before
    public void setUp() {
        Robo.server();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Person with a fixed name; isVip 1 marks a VIP, 0 a regular user.
     */
    private static PersonBean person(String phone, int isVip) {
        PersonBean person = new PersonBean();
        person.setPhone(phone);
        person.setName("tester");
        person.setIsVip(isVip);
        return person;
    }

    private static void calculateEasy(CalculateActivity calc, String height, String length) {
        type(calc, R.id.et_height, height);
        type(calc, R.id.et_length, length);
        click(calc, R.id.btn_calculate);
    }

    @Test
    public void unitWheelConvertsTheFieldAndIsKept() {
        // Position 4 is the calculator that calculateEasy fills, with both units starting as cm.
        CalculateActivity calc = Robo.openCalculator(4);
        assertEquals("cm", text(calc, R.id.tv_height_unit));
        click(calc, R.id.tv_height_unit);
        Dialog wheel = ShadowDialog.getLatestDialog();
        WheelView select = wheel.findViewById(R.id.wv_select);
        // The wheel opens on the current unit at index 1; child 3 of its inner column is the m
        // row.
        assertEquals(1, select.getSelectedIndex());
        click(((ViewGroup) select.getChildAt(0)).getChildAt(3));
        click(wheel.findViewById(R.id.tv_sure));
        assertFalse(wheel.isShowing());
        assertEquals("m", text(calc, R.id.tv_height_unit));
        assertEquals("cm", text(calc, R.id.tv_length_unit));
        // 3 m with 400 cm must give the same rows as 300 cm, so the height is converted before
        // calculating, and the length unit is left as it was.
        calculateEasy(calc, "3", "400");
        assertEquals(EASY_300_400, cells(calc).subList(1, 4));

        // A freshly opened calculator still shows m and reopens the wheel at index 3, so the
        // choice is stored.
        CalculateActivity again = Robo.openCalculator(4);
        assertEquals("m", text(again, R.id.tv_height_unit));
        click(again, R.id.tv_height_unit);
        assertEquals(3, ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_select)).getSelectedIndex());
    }

    @Test
    public void clearEmptiesTheFormAndThePictureOpensFullScreen() {
        CalculateActivity calc = Robo.openCalculator(0);
        type(calc, R.id.et_inner_frame_length, "60");
        type(calc, R.id.et_railing_width, "6");
        type(calc, R.id.et_railing_space, "10");
        type(calc, R.id.et_head_space, "20");
        type(calc, R.id.et_tail_space, "20");
        // Fills the first calculator and runs it so there is something to clear.
        click(calc, R.id.btn_calculate);
        assertNotEquals("", text(calc, R.id.tv_result));
        assertTrue(cells(calc).size() > 2);
        click(calc, R.id.btn_clear);
        for (int id : new int[]{R.id.et_inner_frame_length, R.id.et_railing_width, R.id.et_railing_space,
                R.id.et_head_space, R.id.et_tail_space}) {
            assertEquals("", text(calc, id));
        }
        assertEquals("", text(calc, R.id.tv_result));
        // Clearing removes every cell of the table, not just the data rows.
        assertEquals(0, cells(calc).size());

        click(calc, R.id.iv_img);
        // peek leaves the intent queued so launchNext below can still start PhotoActivity from it.
        Intent intent = shadowOf(calc).peekNextStartedActivity();
        assertEquals(Data.insideImg[0], intent.getIntExtra("urlInt", 0));
        ImageView picture = calc.findViewById(R.id.iv_img);
        assertEquals(Data.insideImg[0], shadowOf(picture.getDrawable()).getCreatedFromResId());
        PhotoActivity photo = launchNext(calc, PhotoActivity.class);
        // PhotoActivity must run full screen, load the picture asynchronously and close on a tap.
        assertTrue((photo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ImageView photoView = photo.findViewById(R.id.photo_view);
        idleUntil(() -> photoView.getDrawable() != null);
        click(photoView);
        assertTrue(photo.isFinishing());
    }

    @Test
    public void illustrationCustomSizeNeedsLoginThenVipAndChangesTheCalculation() {
        CalculateActivity calc = Robo.openCalculator(4);
        click(calc, R.id.tv_illustration);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Default bounds: height 12 to 18 with preferred (12+18)/2 = 15.0, width 22 to 30 with
        // (22+30)/2 = 26.0.
        assertEquals("踏步高：12cm-18cm，优选15.0cm\n踏步宽：22cm-30cm，优选26.0cm\n两条件不能同时满足时以踏步高标准为准",
                text(dialog, R.id.tv_body));
        // Without a login the right button toasts, starts login for result with code 101 and
        // leaves the dialog open.
        click(dialog.findViewById(R.id.tv_right));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(calc).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(101, login.requestCode);
        assertTrue(dialog.isShowing());

        LoginUtil.setPerson(person("13800000401", 0));
        // A person plus result 200 from login lets the next tap close the dialog and open custom
        // sizes with code 100.
        shadowOf(calc).receiveResult(login.intent, 200, null);
        click(dialog.findViewById(R.id.tv_right));
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult custom = shadowOf(calc).peekNextStartedActivityForResult();
        assertEquals(100, custom.requestCode);
        CustomSizeActivity size = launchNext(calc, CustomSizeActivity.class);
        // The form starts from the stored bounds, including 12 and 30.
        assertEquals("12", text(size, R.id.et_min_height));
        assertEquals("30", text(size, R.id.et_max_width));
        type(size, R.id.et_min_height, "16");
        type(size, R.id.et_max_height, "17");
        type(size, R.id.et_min_width, "24");
        type(size, R.id.et_max_width, "28");
        click(size, R.id.tv_save);
        // A logged-in non-VIP can't save: a toast and the VIP dialog appear, the stored minimum
        // stays 12 and the screen stays open.
        assertEquals("该功能需开通会员后使用", ShadowToast.getTextOfLatestToast());
        OpenVipDialog vip = null;
        // Other dialogs are also showing, so all shown dialogs are searched for the VIP one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof OpenVipDialog) {
                vip = (OpenVipDialog) d;
            }
        }
        assertNotNull(vip);
        TextView price = vip.findViewById(R.id.tv_price);
        // The price comes from the stub asynchronously.
        idleUntil(() -> "128".equals(price.getText().toString()));
        assertEquals(12, SPManager.getMinStepHeight());
        assertFalse(size.isFinishing());
        click(vip.findViewById(R.id.iv_close));

        // As a VIP the same values save, with result 200, and the screen finishes.
        LoginUtil.setPerson(person("13800000401", 1));
        click(size, R.id.tv_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, shadowOf(size).getResultCode());
        assertTrue(size.isFinishing());
        // The calculator reopens a new illustration dialog with the saved bounds: (16+17)/2 = 16.5
        // and (24+28)/2 = 26.0.
        shadowOf(calc).receiveResult(custom.intent, shadowOf(size).getResultCode(), null);
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertNotEquals(dialog, reopened);
        assertEquals("踏步高：16cm-17cm，优选16.5cm\n踏步宽：24cm-28cm，优选26.0cm\n两条件不能同时满足时以踏步高标准为准",
                text(reopened, R.id.tv_body));
        click(reopened.findViewById(R.id.tv_left));
        // With heights limited to 16 to 17, only n 18 fits 300 (300/18 = 16.67; 17 gives 17.65, 19
        // gives 15.79), so one row remains.
        calculateEasy(calc, "300", "400");
        assertEquals(Arrays.asList(Arrays.asList("18", "23.53", "16.67", "35.3°", "*")),
                cells(calc).subList(1, cells(calc).size()));
    }

    @Test
    public void customSizeRejectsAnEmptyFieldAndAMinimumAboveItsMaximum() {
        LoginUtil.setPerson(person("13800000402", 1));
        CustomSizeActivity size = Robolectric.buildActivity(CustomSizeActivity.class).setup().get();
        // Checks run in order: an empty field first, then a minimum height of 19 above the
        // maximum, then a minimum width of 31 above 30.
        type(size, R.id.et_max_width, "");
        click(size, R.id.tv_save);
        assertEquals("请填写完整的踏步尺寸", ShadowToast.getTextOfLatestToast());
        type(size, R.id.et_max_width, "30");
        type(size, R.id.et_min_height, "19");
        click(size, R.id.tv_save);
        assertEquals("最小台阶高度不能小于最大台阶高度", ShadowToast.getTextOfLatestToast());
        type(size, R.id.et_min_height, "12");
        type(size, R.id.et_min_width, "31");
        click(size, R.id.tv_save);
        assertEquals("最小台阶宽度不能小于最大台阶宽度", ShadowToast.getTextOfLatestToast());
        assertFalse(size.isFinishing());
        // Nothing was saved, so the stored minimums stay 12 and 22.
        assertEquals(12, SPManager.getMinStepHeight());
        assertEquals(22, SPManager.getMinStepWidth());
    }

    @Test
    public void railingCalculatorsAllowThreeTrialRunsExceptForVip() {
        // One row per calculator position 0 to 3, with values in the order of ids; null leaves a
        // field empty, and rows 2 and 3 also fill the sixth field.
        String[][] inputs = {
                {"60", "6", "10", null, null},
                {"60", "6", null, null, "3"},
                {null, "6", "10", "30", null, "60"},
                {null, "6", null, "30", "3", "60"},
        };
        int[] ids = {R.id.et_inner_frame_length, R.id.et_railing_width, R.id.et_railing_space,
                R.id.et_angle, R.id.et_railing_count, R.id.et_hypotenuse};
        for (int position = 0; position < 4; position++) {
            LoginUtil.logout();
            CalculateActivity calc = Robo.openCalculator(position);
            // As a guest, an empty form must give no table, and that attempt uses no trial, since
            // three full runs still succeed after it.
            click(calc, R.id.btn_calculate);
            assertEquals(0, cells(calc).size());
            for (int i = 0; i < inputs[position].length; i++) {
                if (inputs[position][i] != null) {
                    type(calc, ids[i], inputs[position][i]);
                }
            }
            for (int run = 0; run < 3; run++) {
                click(calc, R.id.btn_calculate);
                assertTrue("run " + run + " of calculator " + position, cells(calc).size() > 2);
            }
            // Reset so the check sees this click's toast, not an earlier one.
            ShadowToast.reset();
            click(calc, R.id.btn_calculate);
            assertEquals("无试用次数，请开通会员", ShadowToast.getTextOfLatestToast());
            // The fourth run is refused and the table emptied; a logged-in non-VIP is refused too,
            // and only a VIP can calculate again.
            assertEquals(0, cells(calc).size());
            ShadowToast.reset();
            LoginUtil.setPerson(person("13800000403", 0));
            click(calc, R.id.btn_calculate);
            assertEquals("无试用次数，请开通会员", ShadowToast.getTextOfLatestToast());
            LoginUtil.setPerson(person("13800000403", 1));
            click(calc, R.id.btn_calculate);
            assertTrue(cells(calc).size() > 2);
        }
    }
}
