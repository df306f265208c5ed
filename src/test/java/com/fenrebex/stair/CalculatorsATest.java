/*
 * Robolectric tests drive the calculator screen for tiles 0 to 8 (railing spacing, railing count,
 * their slope forms, and stair and L-stair layouts) through its own widgets. Each test opens a
 * screen with open(), which also checks which input rows are visible and which picture is shown.
 * It then types values, clicks calculate and compares every table cell returned by Robo.cells.
 * Checks within a test share one activity, so each type call overwrites only its own field and
 * leaves earlier values in place. refuses() relies on this to show which error toast wins when
 * several fields are bad. Glide is torn down after each test.
 */
package com.fenrebex.stair;

import static com.fenrebex.stair.Robo.cells;
import static com.fenrebex.stair.Robo.click;
import static com.fenrebex.stair.Robo.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.fenrebex.stair.base.Data;
import com.fenrebex.stair.calculate.CalculateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsATest {

    /**
     * Text expected in resultTv whenever the table comes back empty because no combination fits
     * the inputs.
     */
    private static final String NO_RESULT = "没有符合条件的结果";
    /**
     * Note the railing calculators write into resultTv under the table; it explains the
     * centre-point and outer-edge position columns.
     */
    private static final String RAILING_NOTE = "中点n：从起点到第n根栏杆中心的距离\n边点n：从起点到第n根栏杆外边的距离";
    /**
     * Slope railing note: the same positions plus their distances measured along the slope.
     */
    private static final String SLOPE_NOTE = "中点n：起点到第n根栏杆中心的距离\n中点(坡)n：起点到第n根栏杆中心的斜坡距离\n"
            + "边点n：起点到第n根栏杆外边的距离\n边点(坡)n：起点到第n根栏杆外边的斜坡距离";
    /**
     * Header row of the railing summary table, compared as the first row of cells.
     */
    private static final List<String> RAILING_HEAD = asList("栏杆数", "间隔数", "栏杆间距(cm)", "中点间距(cm)");
    /**
     * Header of the per-railing position table that follows the summary row.
     */
    private static final List<String> POSITION_HEAD = asList("n", "中点(cm)", "边点(cm)");
    private static final List<String> SLOPE_POSITION_HEAD = asList("n", "中点\n(cm)", "中点(坡)\n(cm)", "边点\n(cm)", "边点(坡)\n(cm)");
    /**
     * Header for step-count tables; the last column carries "*" on the recommended row.
     */
    private static final List<String> STEPS_HEAD = asList("踏步数", "踏步宽P\n(cm)", "踏步高R\n(cm)", "角度(°)", "推荐");

    @Before
    public void setUp() {
        Robo.server();
    }

    @After
    public void tearDown() {
        // Resets Glide's singleton so image-loading state does not carry into the next Robolectric
        // test.
        Glide.tearDown();
    }

    /** Opens the calculator from its tile and checks its input rows (in layout order) and picture. */
    private static CalculateActivity open(int position, String... rows) {
        CalculateActivity calc = Robo.openCalculator(position);
        // The input rows are siblings under the parent of ll_height, so walking that parent's
        // children yields them in layout order.
        ViewGroup form = (ViewGroup) calc.findViewById(R.id.ll_height).getParent();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++) {
            View row = form.getChildAt(i);
            // Rows without an id or not visible are skipped, so the expected list names only the
            // inputs the tile shows.
            if (row.getId() != View.NO_ID && row.getVisibility() == View.VISIBLE) {
                shown.add(calc.getResources().getResourceEntryName(row.getId()));
            }
        }
        assertEquals(asList(rows), shown);
        // The picture must be the drawable resource listed for this tile position in
        // Data.insideImg.
        assertEquals(Data.insideImg[position], shadowOf(calc.imgIv.getDrawable()).getCreatedFromResId());
        return calc;
    }

    private static List<List<String>> calculate(CalculateActivity calc) {
        click(calc, R.id.btn_calculate);
        // An empty list means the screen produced no table, either after a refused input or when
        // nothing fits.
        return cells(calc);
    }

    private static void refuses(CalculateActivity calc, int field, String value, String message) {
        // Only this field changes; the others keep what earlier type calls left in them.
        type(calc, field, value);
        // A refused input must leave no table and show the given toast.
        assertTrue(calculate(calc).isEmpty());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void assertRailingNotesOnly(CalculateActivity calc) {
        // Railing tiles hide both the tips text and the illustration text.
        assertEquals(View.GONE, calc.tipsTv.getVisibility());
        assertEquals(View.GONE, calc.illustrationTv.getVisibility());
    }

    @Test
    public void railingSpacingGivesCountGapAndPositions() {
        CalculateActivity calc = open(0, "ll_inner_frame_length", "ll_railing_width", "ll_railing_space", "ll_head_space", "ll_tail_space");
        assertRailingNotesOnly(calc);
        type(calc, R.id.et_inner_frame_length, "100");
        type(calc, R.id.et_railing_width, "5");
        type(calc, R.id.et_railing_space, "10");
        // Six railings of 5 cm plus 7 gaps of 10 cm fill 100 cm exactly. The first centre is at 10
        // + 2.5 = 12.5 with its far edge at 15, and each following railing adds 10 + 5 = 15.
        assertEquals(asList(RAILING_HEAD, asList("6", "7", "10", "15"), POSITION_HEAD,
                asList("1", "12.5", "15"), asList("2", "27.5", "30"), asList("3", "42.5", "45"),
                asList("4", "57.5", "60"), asList("5", "72.5", "75"), asList("6", "87.5", "90")), calculate(calc));
        assertEquals(RAILING_NOTE, calc.resultTv.getText().toString());

        // A zero maximum spacing is refused with its own toast.
        refuses(calc, R.id.et_railing_space, "0", "栏杆最大间距不能为0");
        // The spacing is still 0 here, yet the toast names the empty length, so that check is
        // reported first.
        refuses(calc, R.id.et_inner_frame_length, "", "净空不能为空");
        // A lone dot is not a number and gets the format message, not the empty-field one.
        refuses(calc, R.id.et_inner_frame_length, ".", "请输入正确的数字");
    }

    @Test
    public void railingCountSpreadsTheRailingsEvenly() {
        CalculateActivity calc = open(1, "ll_inner_frame_length", "ll_railing_width", "ll_railing_count", "ll_head_space", "ll_tail_space");
        assertRailingNotesOnly(calc);
        type(calc, R.id.et_inner_frame_length, "200");
        type(calc, R.id.et_railing_width, "4");
        type(calc, R.id.et_railing_count, "5");
        // Five 4 cm railings leave 200 − 20 = 180 cm for 6 equal gaps of 30. Centres sit at 30 + 2
        // = 32 and then every 34.
        assertEquals(asList(RAILING_HEAD, asList("5", "6", "30", "34"), POSITION_HEAD,
                asList("1", "32", "34"), asList("2", "66", "68"), asList("3", "100", "102"),
                asList("4", "134", "136"), asList("5", "168", "170")), calculate(calc));
        assertEquals(RAILING_NOTE, calc.resultTv.getText().toString());

        refuses(calc, R.id.et_railing_count, "0", "栏杆数不能为0");
        // The count is overwritten from 0 to empty, giving the empty-count toast.
        refuses(calc, R.id.et_railing_count, "", "栏杆数不能为空");
    }

    @Test
    public void slopeRailingSpacingGivesHorizontalAndSlopePositions() {
        CalculateActivity calc = open(2, "ll_hypotenuse", "ll_angle", "ll_railing_width", "ll_railing_space", "ll_head_space", "ll_tail_space");
        assertRailingNotesOnly(calc);
        type(calc, R.id.et_hypotenuse, "200");
        type(calc, R.id.et_angle, "60");
        type(calc, R.id.et_railing_width, "5");
        type(calc, R.id.et_railing_space, "10");
        // At 60° the 200 cm slope runs 100 cm level, so the horizontal values match the first
        // test. Each slope value is the horizontal one divided by cos 60° = 0.5, e.g. 12.5 → 25.
        assertEquals(asList(
                asList("栏杆数", "间隔数", "栏杆间距\n(cm)", "栏杆间距(坡)(cm)", "中点间距\n(cm)", "中点间距(坡)(cm)"),
                asList("6", "7", "10", "20", "15", "30"), SLOPE_POSITION_HEAD,
                asList("1", "12.5", "25", "15", "30"), asList("2", "27.5", "55", "30", "60"),
                asList("3", "42.5", "85", "45", "90"), asList("4", "57.5", "115", "60", "120"),
                asList("5", "72.5", "145", "75", "150"), asList("6", "87.5", "175", "90", "180")), calculate(calc));
        assertEquals(SLOPE_NOTE, calc.resultTv.getText().toString());

        refuses(calc, R.id.et_hypotenuse, "0", "斜长不能为0");
        // The hypotenuse is still 0, yet the angle toast is shown, so the angle check is reported
        // ahead of the zero slope length.
        refuses(calc, R.id.et_angle, "90", "角度不能大于90°");
    }

    @Test
    public void slopeRailingCountGivesHorizontalAndSlopePositions() {
        CalculateActivity calc = open(3, "ll_hypotenuse", "ll_angle", "ll_railing_width", "ll_railing_count", "ll_head_space", "ll_tail_space");
        assertRailingNotesOnly(calc);
        type(calc, R.id.et_hypotenuse, "200");
        type(calc, R.id.et_angle, "60");
        type(calc, R.id.et_railing_width, "5");
        type(calc, R.id.et_railing_count, "4");
        // The run is 100 cm. Four 5 cm railings leave 80 cm for 5 gaps of 16, giving a centre
        // pitch of 21, and the slope values double to 32 and 42.
        assertEquals(asList(
                asList("栏杆数", "间隔数", "栏杆间距\n(cm)", "栏杆间距(坡)\n(cm)", "中点间距\n(cm)", "中点间距(坡)\n(cm)"),
                asList("4", "5", "16", "32", "21", "42"), SLOPE_POSITION_HEAD,
                asList("1", "18.5", "37", "21", "42"), asList("2", "39.5", "79", "42", "84"),
                asList("3", "60.5", "121", "63", "126"), asList("4", "81.5", "163", "84", "168")), calculate(calc));
        assertEquals(SLOPE_NOTE, calc.resultTv.getText().toString());

        refuses(calc, R.id.et_railing_count, "0", "栏杆数不能为0");
        // With the count still 0, the empty width is what gets reported.
        refuses(calc, R.id.et_railing_width, "", "单个栏杆宽度不能为空");
    }

    @Test
    public void simpleCalculationListsStepCountsAndRecommendsTheMiddle() {
        CalculateActivity calc = open(4, "ll_height", "ll_length");
        assertEquals(View.GONE, calc.tipsTv.getVisibility());
        type(calc, R.id.et_height, "300");
        type(calc, R.id.et_length, "400");
        // Each row spreads 400 cm over n − 1 treads and 300 cm over n risers. For 17 that gives
        // 400/16 = 25.0 and 300/17 = 17.65, at an angle of atan(17.65/25) ≈ 35.2°. The middle of
        // the three rows is marked.
        assertEquals(asList(STEPS_HEAD,
                asList("17", "25.0", "17.65", "35.2°", ""),
                asList("18", "23.53", "16.67", "35.3°", "*"),
                asList("19", "22.22", "15.79", "35.4°", "")), calculate(calc));

        refuses(calc, R.id.et_length, "0", "楼梯长L不能为0");
        // The length is still 0, so the empty height is reported before it.
        refuses(calc, R.id.et_height, "", "楼梯高H不能为空");
    }

    @Test
    public void stairLengthFromHeightRiseAndTread() {
        CalculateActivity calc = open(5, "ll_height", "ll_step_height", "ll_step_width");
        assertEquals(View.GONE, calc.tipsTv.getVisibility());
        type(calc, R.id.et_height, "300");
        type(calc, R.id.et_step_height, "17");
        type(calc, R.id.et_step_width, "26");
        // 300/17 ≈ 17.6 rounds to 18 risers of 16.67 cm. Seventeen treads of 26 cm give 442 cm,
        // shown as 4.42 m, at atan(16.67/26) ≈ 32.7°.
        assertEquals(asList(asList("踏步数", "楼梯长L\n(m)", "踏步高R\n(cm)", "角度(°)", "推荐"),
                asList("18", "4.42", "16.67", "32.7°", "*")), calculate(calc));

        refuses(calc, R.id.et_step_width, "0", "踏步宽P不能为0");
        // The width is still 0, but the empty rise is what gets reported.
        refuses(calc, R.id.et_step_height, "", "踏步高R不能为空");
    }

    @Test
    public void angleCalculationListsTreadAndLengthPerCount() {
        CalculateActivity calc = open(6, "ll_height", "ll_angle");
        assertEquals(View.GONE, calc.tipsTv.getVisibility());
        type(calc, R.id.et_height, "100");
        type(calc, R.id.et_angle, "30");
        // The rise is 100/n and the tread is rise / tan 30°. For 6 risers, 16.67 × 1.732 = 28.87,
        // and 5 treads give 144 cm = 1.44 m.
        assertEquals(asList(asList("踏步数", "踏步宽P\n(cm)", "踏步高R\n(cm)", "楼梯长L\n(m)", "推荐"),
                asList("6", "28.87", "16.67", "1.44", ""),
                asList("7", "24.75", "14.29", "1.49", "*"),
                asList("8", "21.65", "12.5", "1.52", "")), calculate(calc));

        refuses(calc, R.id.et_angle, "0", "角度不能小于0°");
        refuses(calc, R.id.et_angle, "", "角度不能为空");
        // The angle is still empty from the previous check, yet the zero-height toast appears, so
        // it is reported first.
        refuses(calc, R.id.et_height, "0", "楼梯高H不能为0");
    }

    @Test
    public void lStairWholeListsBothFlightsPerTreadCount() {
        CalculateActivity calc = open(7, "ll_height", "ll_width", "ll_first_length", "ll_second_length");
        // L-stair tiles show their tips text, unlike the railing and straight tiles.
        assertEquals("该计算适用于L1、L2不需要特别精确的场景，结果会尽量贴近输入的L1、L2。", calc.tipsTv.getText().toString());
        assertEquals(View.VISIBLE, calc.tipsTv.getVisibility());
        type(calc, R.id.et_height, "100");
        type(calc, R.id.et_width, "100");
        type(calc, R.id.et_first_length, "160");
        type(calc, R.id.et_second_length, "150");
        // the tread spreads the run over i - 2, so each row's L1 + L2 is the 3.10 m entered
        List<String> eight = asList("4", "4", "18.33", "12.5", "0.5", "1.55", "1.55", "");
        // Seven risers give 14.29 cm each, and 5 treads give 22 cm each. L1 = 100 + 3 × 22 = 166
        // and L2 = 100 + 2 × 22 = 144, while H1 = 4 × 14.29 ≈ 57 cm.
        assertEquals(asList(asList("n1", "n2", "踏步宽P\n(cm)", "踏步高R\n(cm)", "H1\n(m)", "L1\n(m)", "L2\n(m)", "推荐"),
                asList("4", "3", "22.0", "14.29", "0.57", "1.66", "1.44", "*"), eight, eight), calculate(calc));

        refuses(calc, R.id.et_second_length, "", "第二阶楼梯长L2不能为空");
        // The L2 field is still empty, yet the zero width is reported.
        refuses(calc, R.id.et_width, "0", "楼梯宽B不能为0");
    }

    @Test
    public void lStairFirstFlightListsSecondFlights() {
        CalculateActivity calc = open(8, "ll_height", "ll_width", "ll_first_length");
        assertEquals("L1为已知确定长度，可根据计算结果选择合适的踏步宽高以及L2长度。\n如果L2长度过大，可适当减小楼梯宽B或增大L1的长度。\n如果L2长度过小，可适当增大楼梯宽B或减小L1的长度。",
                calc.tipsTv.getText().toString());
        assertEquals(View.VISIBLE, calc.tipsTv.getVisibility());
        type(calc, R.id.et_height, "100");
        type(calc, R.id.et_width, "100");
        type(calc, R.id.et_first_length, "160");
        // L1 160 − B 100 = 60 fixes n1 = 3 with 2 treads of 30. Each n2 adds risers, so n2 = 4
        // gives 100/7 = 14.29, H1 = 3 × 14.29 ≈ 43 cm and L2 = 100 + 3 × 30 = 190 cm.
        assertEquals(asList(asList("n1", "n2", "踏步宽P\n(cm)", "踏步高R\n(cm)", "H1\n(m)", "L2\n(m)", "推荐"),
                asList("3", "3", "30.0", "16.67", "0.5", "1.6", ""),
                asList("3", "4", "30.0", "14.29", "0.43", "1.9", "*"),
                asList("3", "5", "30.0", "12.5", "0.38", "2.2", "")), calculate(calc));

        refuses(calc, R.id.et_first_length, "", "第一阶楼梯长L1不能为空");
        // L1 is still empty, yet the zero height is reported first.
        refuses(calc, R.id.et_height, "0", "楼梯高H不能为0");
    }

    @Test
    public void railingSpacingKeepsGivenEndSpacesAndFindsNoRoom() {
        CalculateActivity calc = open(0, "ll_inner_frame_length", "ll_railing_width", "ll_railing_space", "ll_head_space", "ll_tail_space");
        type(calc, R.id.et_inner_frame_length, "100");
        type(calc, R.id.et_railing_width, "5");
        type(calc, R.id.et_railing_space, "10");
        type(calc, R.id.et_head_space, "60");
        type(calc, R.id.et_tail_space, "50");
        // A head space of 60 plus a tail space of 50 already exceeds the 100 cm length, so no
        // layout fits.
        assertTrue(calculate(calc).isEmpty());
        assertEquals(NO_RESULT, calc.resultTv.getText().toString());

        type(calc, R.id.et_head_space, "20");
        type(calc, R.id.et_tail_space, "");
        List<List<String>> rows = calculate(calc);
        // With only the head fixed, the remaining 80 cm holds 6 railings, since 5 would need gaps
        // over 10. The 6 equal gaps are 50/6 = 8.33, the last one at the tail, and the gap count
        // still reads 7.
        assertEquals(asList("6", "7", "8.33", "13.33"), rows.get(1));
        // The first centre is at 20 + 2.5 = 22.5. The sixth is at 20 + 5 × 13.33 + 2.5 ≈ 89.17,
        // leaving 8.33 to the end.
        assertEquals(asList(asList("1", "22.5", "25"), asList("6", "89.17", "91.67")), asList(rows.get(3), rows.get(8)));

        type(calc, R.id.et_head_space, "");
        type(calc, R.id.et_tail_space, "20");
        rows = calculate(calc);
        assertEquals(asList("6", "7", "8.33", "13.33"), rows.get(1));
        // Mirror case: the spare gap goes to the head, so the first centre is at 8.33 + 2.5 =
        // 10.83 and the last edge sits 20 cm from the end, at 80.
        assertEquals(asList(asList("1", "10.83", "13.33"), asList("6", "77.5", "80")), asList(rows.get(3), rows.get(8)));

        type(calc, R.id.et_head_space, "20");
        rows = calculate(calc);
        // Fixing both ends leaves 60 cm. Five railings need 4 inner gaps of (60 − 25)/4 = 8.75 ≤
        // 10, while 4 railings would need 13.33. The gap count of 6 includes both end spaces.
        assertEquals(asList(RAILING_HEAD, asList("5", "6", "8.75", "13.75"), POSITION_HEAD,
                asList("1", "22.5", "25"), asList("2", "36.25", "38.75"), asList("3", "50", "52.5"),
                asList("4", "63.75", "66.25"), asList("5", "77.5", "80")), rows);
    }

    @Test
    public void railingCountWithBothEndSpacesAndTooWideRailings() {
        CalculateActivity calc = open(1, "ll_inner_frame_length", "ll_railing_width", "ll_railing_count", "ll_head_space", "ll_tail_space");
        type(calc, R.id.et_inner_frame_length, "100");
        type(calc, R.id.et_railing_width, "5");
        type(calc, R.id.et_railing_count, "4");
        type(calc, R.id.et_head_space, "10");
        type(calc, R.id.et_tail_space, "20");
        // 100 − 10 − 20 − 20 = 50 cm over 3 inner gaps is 16.67, a pitch of 21.67. The last edge
        // lands at 80, leaving the 20 cm tail.
        assertEquals(asList(RAILING_HEAD, asList("4", "5", "16.67", "21.67"), POSITION_HEAD,
                asList("1", "12.5", "15"), asList("2", "34.17", "36.67"),
                asList("3", "55.83", "58.33"), asList("4", "77.5", "80")), calculate(calc));

        type(calc, R.id.et_railing_width, "30");
        // Four 30 cm railings need 120 cm, more than the 70 cm between the end spaces.
        assertTrue(calculate(calc).isEmpty());
        assertEquals(NO_RESULT, calc.resultTv.getText().toString());
    }

    @Test
    public void simpleCalculationEvenChoiceFallbackAndNoResult() {
        CalculateActivity calc = open(4, "ll_height", "ll_length");
        type(calc, R.id.et_height, "300");
        type(calc, R.id.et_length, "680");
        // 680 over 23 treads is 29.57, and 300/24 = 12.5. With only two rows, the first one, 24,
        // is marked.
        assertEquals(asList(STEPS_HEAD,
                asList("24", "29.57", "12.5", "22.9°", "*"),
                asList("25", "28.33", "12.0", "23°", "")), calculate(calc));

        type(calc, R.id.et_height, "100");
        type(calc, R.id.et_length, "400");
        // For 6 risers, 400/5 = 80 and 100/6 = 16.67. The middle row, 7, is marked again.
        assertEquals(asList(STEPS_HEAD,
                asList("6", "80.0", "16.67", "11.8°", ""),
                asList("7", "66.67", "14.29", "12.1°", "*"),
                asList("8", "57.14", "12.5", "12.3°", "")), calculate(calc));

        type(calc, R.id.et_height, "20");
        // A 20 cm height leaves no riser count that fits, so the note replaces the table.
        assertTrue(calculate(calc).isEmpty());
        assertEquals(NO_RESULT, calc.resultTv.getText().toString());
    }

    @Test
    public void stairLengthPicksTheNearerRiseAndRefusesOneStep() {
        CalculateActivity calc = open(5, "ll_height", "ll_step_height", "ll_step_width");
        type(calc, R.id.et_height, "300");
        type(calc, R.id.et_step_height, "17.5");
        type(calc, R.id.et_step_width, "26");
        // 300/17.5 ≈ 17.14 rounds to 17 risers of 17.65 cm, and 16 treads of 26 cm give 4.16 m.
        assertEquals(asList("17", "4.16", "17.65", "34.2°", "*"), calculate(calc).get(1));

        type(calc, R.id.et_height, "20");
        type(calc, R.id.et_step_height, "15");
        // 20/15 rounds to one riser, which gives no table.
        assertTrue(calculate(calc).isEmpty());
        assertEquals(NO_RESULT, calc.resultTv.getText().toString());

        // A 25 cm rise above the 20 cm height is refused with a toast rather than the no-result
        // note.
        refuses(calc, R.id.et_step_height, "25", "踏步高不能大于楼梯高度");
    }

    @Test
    public void stairLengthComparesRiseWithHeightInCentimetres() {
        CalculateActivity calc = Robo.openCalculator(5);
        // Setting the unit label changes how the height is read, so 3 m must match the 300 cm
        // result.
        calc.heightUnitTv.setText("m");
        type(calc, R.id.et_height, "3");
        type(calc, R.id.et_step_height, "17");
        type(calc, R.id.et_step_width, "26");
        assertEquals(asList("18", "4.42", "16.67", "32.7°", "*"), calculate(calc).get(1));

        calc.heightUnitTv.setText("mm");
        // 200 mm is 20 cm and 0.25 m is 25 cm, so the rise still exceeds the height after
        // conversion.
        calc.stepHeightUnitTv.setText("m");
        type(calc, R.id.et_height, "200");
        refuses(calc, R.id.et_step_height, "0.25", "踏步高不能大于楼梯高度");
    }

    @Test
    public void railingsShowNoResultWhenBothEndSpacesLeaveNoPitch() {
        // one railing between two given end spaces
        CalculateActivity count = Robo.openCalculator(1);
        type(count, R.id.et_inner_frame_length, "100");
        type(count, R.id.et_railing_width, "5");
        type(count, R.id.et_railing_count, "1");
        type(count, R.id.et_head_space, "10");
        type(count, R.id.et_tail_space, "20");
        // A single railing has no gap between railings to size, so with both ends fixed there is
        // no result.
        assertTrue(calculate(count).isEmpty());
        assertEquals(NO_RESULT, count.resultTv.getText().toString());

        CalculateActivity slope = Robo.openCalculator(3);
        type(slope, R.id.et_hypotenuse, "200");
        type(slope, R.id.et_angle, "60");
        type(slope, R.id.et_railing_width, "5");
        type(slope, R.id.et_railing_count, "1");
        type(slope, R.id.et_head_space, "10");
        type(slope, R.id.et_tail_space, "20");
        assertTrue(calculate(slope).isEmpty());
        assertEquals(NO_RESULT, slope.resultTv.getText().toString());

        // both end spaces and one width fill the 100 cm run
        CalculateActivity spacing = Robo.openCalculator(2);
        type(spacing, R.id.et_hypotenuse, "200");
        type(spacing, R.id.et_angle, "60");
        type(spacing, R.id.et_railing_width, "5");
        type(spacing, R.id.et_railing_space, "10");
        type(spacing, R.id.et_head_space, "50");
        type(spacing, R.id.et_tail_space, "45");
        assertTrue(calculate(spacing).isEmpty());
        assertEquals(NO_RESULT, spacing.resultTv.getText().toString());
    }

    @Test
    public void angleAndLStairsShowNoResultWhenNoCountFits() {
        CalculateActivity angle = open(6, "ll_height", "ll_angle");
        type(angle, R.id.et_height, "20");
        type(angle, R.id.et_angle, "30");
        // A 20 cm height at 30° gives no riser count that fits.
        assertTrue(calculate(angle).isEmpty());
        assertEquals(NO_RESULT, angle.resultTv.getText().toString());

        CalculateActivity whole = open(7, "ll_height", "ll_width", "ll_first_length", "ll_second_length");
        type(whole, R.id.et_height, "100");
        type(whole, R.id.et_width, "100");
        type(whole, R.id.et_first_length, "400");
        type(whole, R.id.et_second_length, "400");
        // Flight lengths of 400 cm each give no row.
        assertTrue(calculate(whole).isEmpty());
        assertEquals(NO_RESULT, whole.resultTv.getText().toString());
        // both lengths equal the width: no run is left for treads
        type(whole, R.id.et_first_length, "100");
        type(whole, R.id.et_second_length, "100");
        assertTrue(calculate(whole).isEmpty());
        assertEquals(NO_RESULT, whole.resultTv.getText().toString());

        CalculateActivity first = open(8, "ll_height", "ll_width", "ll_first_length");
        type(first, R.id.et_height, "100");
        type(first, R.id.et_width, "100");
        type(first, R.id.et_first_length, "400");
        // An L1 of 400 cm gives no row either.
        assertTrue(calculate(first).isEmpty());
        assertEquals(NO_RESULT, first.resultTv.getText().toString());
    }
}
