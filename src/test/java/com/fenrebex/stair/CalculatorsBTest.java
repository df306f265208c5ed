/*
 * Robolectric tests cover calculator tiles 9 to 17: L-stairs with a fixed second flight, a stair
 * with a landing, two- and three-flight stairs and a spiral stair. open() checks the title from
 * R.array.titles, which rows of ROWS are visible, the picture and the tips text. calculate() types
 * a value into each listed field and then clicks calculate. Tests then compare Robo.cells, the
 * latest toast or tv_result. Because fields keep earlier values, each calculate call passes every
 * field.
 */
package com.fenrebex.stair;

import static com.fenrebex.stair.Robo.click;
import static com.fenrebex.stair.Robo.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
public class CalculatorsBTest {

    /**
     * Every input row id in a fixed order. open() reports visible rows in this order, not layout
     * order, so expected ids must follow it.
     */
    private static final int[] ROWS = {R.id.ll_height, R.id.ll_width, R.id.ll_length, R.id.ll_step_height,
            R.id.ll_step_width, R.id.ll_angle, R.id.ll_first_length, R.id.ll_second_length, R.id.ll_third_length,
            R.id.ll_platform_length, R.id.ll_external_diameter, R.id.ll_internal_diameter,
            R.id.ll_total_rotation_angle, R.id.ll_inner_frame_length, R.id.ll_railing_width, R.id.ll_railing_space,
            R.id.ll_hypotenuse, R.id.ll_head_space, R.id.ll_tail_space, R.id.ll_railing_count};

    @Before
    public void setUp() {
        Robo.server();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private CalculateActivity open(int position, String tips, Integer... rows) {
        CalculateActivity calc = Robo.openCalculator(position);

        // The title must be the tile's entry in R.array.titles.
        assertEquals(calc.getResources().getStringArray(R.array.titles)[position], calc.titleTv.getText().toString());
        List<Integer> visible = new ArrayList<>();
        for (int id : ROWS) {
            if (calc.findViewById(id).getVisibility() == View.VISIBLE) {
                visible.add(id);
            }
        }
        assertEquals(asList(rows), visible);
        ImageView img = calc.findViewById(R.id.iv_img);
        assertEquals(Data.insideImg[position], shadowOf(img.getDrawable()).getCreatedFromResId());
        TextView tipsTv = calc.findViewById(R.id.tv_tips);
        // A null tips argument means the tips view must be hidden; otherwise only its text is
        // compared.
        if (tips == null) {
            assertEquals(View.GONE, tipsTv.getVisibility());
        } else {
            assertEquals(tips, tipsTv.getText().toString());
        }
        return calc;
    }

    /**
     * Fields and values are paired by index, so values needs at least as many entries as fields.
     */
    private static void calculate(CalculateActivity calc, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            type(calc, fields[i], values[i]);
        }
        click(calc, R.id.btn_calculate);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String result(CalculateActivity calc) {
        return ((TextView) calc.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void lStairL2ListsFirstFlightsForAFixedSecondFlight() {
        CalculateActivity calc = open(9, "L2为已知确定长度，可根据计算结果选择合适的踏步宽高以及L1长度。\n如果L1长度过大，可适当减小楼梯宽B或增大L2的长度。\n如果L1长度过小，可适当增大楼梯宽B或减小L2的长度。",
                R.id.ll_height, R.id.ll_width, R.id.ll_second_length);
        int[] fields = {R.id.et_height, R.id.et_width, R.id.et_second_length};
        // Clicking with every field empty reports the height first.
        click(calc, R.id.btn_calculate);
        assertEquals("楼梯高H不能为空", toast());

        calculate(calc, fields, "90", "100", "160");
        // B 100 with L2 160 fixes n2 = 3 and treads of (160 − 100)/2 = 30. With n1 = 3, risers are
        // 90/6 = 15 cm, H1 = 45 cm and L1 = 100 + 2 × 30 = 160 cm.
        assertEquals(asList(
                asList("n1", "n2", "踏步宽P\n(cm)", "踏步高R\n(cm)", "H1\n(m)", "L1\n(m)", "推荐"),
                asList("2", "3", "30.0", "18.0", "0.36", "1.3", ""),
                asList("3", "3", "30.0", "15.0", "0.45", "1.6", "*"),
                asList("4", "3", "30.0", "12.86", "0.51", "1.9", "")), Robo.cells(calc));

        calculate(calc, fields, "90", "0", "160");
        assertEquals("楼梯宽B不能为0", toast());
        // A refused input also clears the previous table.
        assertEquals(0, Robo.cells(calc).size());
    }

    @Test
    public void secondOrderRecommendsTheMiddleCountOrFallsBackToEveryRiserCount() {
        CalculateActivity calc = open(10, null, R.id.ll_height, R.id.ll_length, R.id.ll_platform_length);
        int[] fields = {R.id.et_height, R.id.et_length, R.id.et_platform_length};
        calculate(calc, fields, "90", "300", "");
        assertEquals("休息平台长D不能为空", toast());

        calculate(calc, fields, "90", "300", "210");
        // The run is 300 − 210 = 90 cm, spread over (n1 − 1) + (n2 − 1) treads. A 2 + 3 split
        // gives 90/3 = 30 and 3 + 3 gives 90/4 = 22.5, with rises of 90/5 and 90/6.
        assertEquals(asList(
                asList("n1", "n2", "踏步宽P\n(cm)", "踏步高R\n(cm)", "平台高H1\n(m)", "推荐"),
                asList("2", "3", "30.0", "18.0", "0.36", ""),
                asList("3", "3", "22.5", "15.0", "0.45", "*")), Robo.cells(calc));

        calculate(calc, fields, "90", "600", "300");
        // With a 300 cm run, 3 + 4 risers give 300/5 = 60 cm treads and 90/7 = 12.86 cm rises, so
        // H1 = 3 × 12.86 ≈ 39 cm.
        assertEquals(asList(
                asList("2", "3", "100.0", "18.0", "0.36", ""),
                asList("3", "3", "75.0", "15.0", "0.45", "*"),
                asList("3", "4", "60.0", "12.86", "0.39", "")), Robo.cells(calc).subList(1, 4));

        // riser limits allow 2 and 3 for H 36; 2 leaves no tread to divide the run over
        calculate(calc, fields, "36", "300", "200");
        List<List<String>> rows = Robo.cells(calc);
        // Only the header and one row are left, and no row is marked.
        assertEquals(2, rows.size());
        // Three risers split 1 + 2. The whole 100 cm run goes to the single tread, and H1 is one
        // 12 cm rise.
        assertEquals(asList("1", "2", "100.0", "12.0", "0.12", ""), rows.get(1));

        calculate(calc, fields, "0", "600", "300");
        assertEquals("楼梯高H不能为0", toast());
    }

    @Test
    public void twoFoldWholeSplitsTheTotalRunPerTreadCount() {
        CalculateActivity calc = open(11, "该计算适用于L1、L2不需要特别精确的场景，结果会尽量贴近输入的L1、L2。",
                R.id.ll_height, R.id.ll_first_length, R.id.ll_second_length);
        int[] fields = {R.id.et_height, R.id.et_first_length, R.id.et_second_length};
        calculate(calc, fields, "90", "", "50");
        assertEquals("第一阶楼梯长L1不能为空", toast());

        calculate(calc, fields, "90", "40", "50");
        // There is no width here: L1 + L2 = 90 is spread over n − 2 treads. Six risers give 22.5
        // and L1 = L2 = 2 × 22.5 = 45 cm; seven split 3 + 4 give 18, with L1 36 and L2 54.
        assertEquals(asList(
                asList("n1", "n2", "踏步宽P\n(cm)", "踏步高R\n(cm)", "H1\n(m)", "L1\n(m)", "L2\n(m)", "推荐"),
                asList("3", "3", "22.5", "15.0", "0.45", "0.45", "0.45", "*"),
                asList("3", "4", "18.0", "12.86", "0.39", "0.36", "0.54", ""),
                asList("3", "4", "18.0", "12.86", "0.39", "0.36", "0.54", "")), Robo.cells(calc));

        calculate(calc, fields, "90", "40", "0");
        assertEquals("第二阶楼梯长L2不能为0", toast());
    }

    @Test
    public void twoFoldL1ListsSecondFlightsForAFixedFirstFlight() {
        CalculateActivity calc = open(12, "L1为已知确定长度，可根据计算结果选择合适的踏步宽高以及L2长度。\n如果L2长度过大，可适当增大L1的长度。\n如果L2长度过小，可适当减小L1的长度。",
                R.id.ll_height, R.id.ll_first_length);
        int[] fields = {R.id.et_height, R.id.et_first_length};
        calculate(calc, fields, "", "60");
        assertEquals("楼梯高H不能为空", toast());

        calculate(calc, fields, "90", "60");
        // L1 60 fixes n1 = 3 with 30 cm treads. L2 = (n2 − 1) × 30 and H1 = 3 × rise, e.g. n2 = 2
        // gives 5 risers of 18, H1 54 cm and L2 30 cm.
        assertEquals(asList(
                asList("n1", "n2", "踏步宽P\n(cm)", "踏步高R\n(cm)", "H1\n(m)", "L2\n(m)", "推荐"),
                asList("3", "2", "30.0", "18.0", "0.54", "0.3", ""),
                asList("3", "3", "30.0", "15.0", "0.45", "0.6", "*"),
                asList("3", "4", "30.0", "12.86", "0.39", "0.9", "")), Robo.cells(calc));

        calculate(calc, fields, "90", "0");
        assertEquals("第一阶楼梯长L1不能为0", toast());

        calculate(calc, fields, ".", "60");
        // A lone dot in the height gets the format toast and clears the table.
        assertEquals("请输入正确的数字", toast());
        assertEquals(0, Robo.cells(calc).size());
    }

    @Test
    public void twoFoldL2ListsFirstFlightsForAFixedSecondFlight() {
        CalculateActivity calc = open(13, "L2为已知确定长度，可根据计算结果选择合适的踏步宽高以及L1长度。\n如果L1长度过大，可适当增大L2的长度。\n如果L1长度过小，可适当减小L2的长度。",
                R.id.ll_height, R.id.ll_second_length);
        int[] fields = {R.id.et_height, R.id.et_second_length};
        calculate(calc, fields, "90", "");
        assertEquals("第二阶楼梯长L2不能为空", toast());

        calculate(calc, fields, "90", "60");
        // Mirror of the L1 case: L2 60 fixes n2 = 3, and H1 counts n1 rises, e.g. 4 × 12.86 ≈ 51
        // cm.
        assertEquals(asList(
                asList("n1", "n2", "踏步宽P\n(cm)", "踏步高R\n(cm)", "H1\n(m)", "L1\n(m)", "推荐"),
                asList("2", "3", "30.0", "18.0", "0.36", "0.3", ""),
                asList("3", "3", "30.0", "15.0", "0.45", "0.6", "*"),
                asList("4", "3", "30.0", "12.86", "0.51", "0.9", "")), Robo.cells(calc));

        calculate(calc, fields, "0", "60");
        assertEquals("楼梯高H不能为0", toast());
    }

    @Test
    public void threeFoldEqualKeepsMultiplesOfThreeOrSaysNoResult() {
        CalculateActivity calc = open(14, "该计算适用于L1、L2、L3三段长度相同的场景",
                R.id.ll_height, R.id.ll_width, R.id.ll_second_length);
        int[] fields = {R.id.et_height, R.id.et_width, R.id.et_second_length};
        calculate(calc, fields, "270", "", "120");
        assertEquals("楼梯宽B不能为空", toast());

        calculate(calc, fields, "270", "100", "120");
        // Only totals divisible by three appear, split equally. The middle flight spreads L2 over
        // n2 − 1 treads, so 6 + 6 + 6 gives 120/5 = 24 cm treads and 270/18 = 15 cm rises, with H1
        // = 6 × 15 = 90 and H2 = 180 cm.
        assertEquals(asList(
                asList("n1", "n2", "n3", "踏步宽\n(cm)", "踏步高\n(cm)", "H1\n(m)", "H2\n(m)", "L1\n(m)", "L3\n(m)", "推荐"),
                asList("5", "5", "5", "30.0", "18.0", "0.9", "1.8", "1.2", "1.2", ""),
                asList("6", "6", "6", "24.0", "15.0", "0.9", "1.8", "1.2", "1.2", "*"),
                asList("7", "7", "7", "20.0", "12.86", "0.9", "1.8", "1.2", "1.2", "")), Robo.cells(calc));

        calculate(calc, fields, "50", "100", "120");
        assertEquals(0, Robo.cells(calc).size());
        // A 50 cm height gives no row and shows the no-result text in tv_result.
        assertEquals("没有符合条件的结果", result(calc));

        calculate(calc, fields, "270", "100", "0");
        assertEquals("第二阶楼梯长L2不能为0", toast());
        // A refused input also empties tv_result.
        assertEquals("", result(calc));
    }

    @Test
    public void threeFoldBothSidesSplitsTheRestEvenlyAroundL2() {
        CalculateActivity calc = open(15, "该计算适用于L2为指定长度，L1、L3两段相等的场景",
                R.id.ll_height, R.id.ll_width, R.id.ll_second_length);
        int[] fields = {R.id.et_height, R.id.et_width, R.id.et_second_length};
        calculate(calc, fields, "180", "100", "");
        assertEquals("第二阶楼梯长L2不能为空", toast());

        calculate(calc, fields, "180", "100", "78");
        // L2 78 over n2 − 1 = 3 treads fixes 26 cm. Equal outer flights n1 = n3 = 4 give 12 risers
        // of 15, H1 = 60, H2 = 120 and L1 = L3 = 3 × 26 = 78 cm.
        assertEquals(asList(
                asList("n1", "n2", "n3", "踏步宽\n(cm)", "踏步高\n(cm)", "H1\n(m)", "H2\n(m)", "L1\n(m)", "L3\n(m)", "推荐"),
                asList("3", "4", "3", "26.0", "18.0", "0.54", "1.26", "0.52", "0.52", ""),
                asList("4", "4", "4", "26.0", "15.0", "0.6", "1.2", "0.78", "0.78", "*"),
                asList("5", "4", "5", "26.0", "12.86", "0.64", "1.16", "1.04", "1.04", "")), Robo.cells(calc));

        calculate(calc, fields, "180", "0", "78");
        assertEquals("楼梯宽B不能为0", toast());
    }

    @Test
    public void threeFoldCustomSharesTheOuterStepsByLength() {
        CalculateActivity calc = open(16, "L2与输入值完全一致，L1、L3会尽量贴近输入值",
                R.id.ll_height, R.id.ll_width, R.id.ll_first_length, R.id.ll_second_length, R.id.ll_third_length);
        int[] fields = {R.id.et_height, R.id.et_width, R.id.et_first_length, R.id.et_second_length, R.id.et_third_length};
        calculate(calc, fields, "90", "100", "30", "60", "");
        assertEquals("第三阶楼梯长L3不能为空", toast());

        calculate(calc, fields, "90", "100", "30", "60", "30");
        // L2 60 at 30 cm treads fixes n2 = 3. With equal L1 and L3, three outer risers go 2 and 1,
        // and an outer flight of one riser has length 0.
        assertEquals(asList(
                asList("n1", "n2", "n3", "踏步宽\n(cm)", "踏步高\n(cm)", "H1\n(m)", "H2\n(m)", "L1\n(m)", "L3\n(m)", "推荐"),
                asList("1", "3", "1", "30.0", "18.0", "0.18", "0.72", "0", "0", ""),
                asList("2", "3", "1", "30.0", "15.0", "0.3", "0.75", "0.3", "0", "*"),
                asList("2", "3", "2", "30.0", "12.86", "0.26", "0.64", "0.3", "0.3", "")), Robo.cells(calc));

        calculate(calc, fields, "90", "100", "0", "60", "30");
        assertEquals("第一阶楼梯长L1不能为0", toast());

        // n3 of every row for equal lengths: none is left with no step
        calculate(calc, fields, "300", "100", "260", "260", "260");
        StringBuilder n3 = new StringBuilder();
        for (List<String> row : Robo.cells(calc)) {
            n3.append(row.get(2)).append(' ');
        }
        // The first entry is the header's n3 label; each data row keeps at least one riser on the
        // third flight.
        assertEquals("n3 1 2 3 1 2 1 3 4 5 2 3 4 1 2 3 5 6 7 4 5 6 3 4 5 ", n3.toString());
    }

    @Test
    public void spinListsRiserCountsWithStepAngleAndChordWidths() {
        CalculateActivity calc = open(17, null,
                R.id.ll_height, R.id.ll_external_diameter, R.id.ll_internal_diameter, R.id.ll_total_rotation_angle);
        int[] fields = {R.id.et_height, R.id.et_external_diameter, R.id.et_internal_diameter, R.id.et_total_rotation_angle};
        calculate(calc, fields, "90", "200", "", "360");
        assertEquals("内直径D2不能为空", toast());

        calculate(calc, fields, "90", "200", "40", "360");
        // The step angle is 360/n, and the 80 cm tread equals (200 − 40)/2. W1 = 200 × sin(a/2)
        // and W2 = 200 × tan(a/2), so 6 risers give 100 and 115.47.
        assertEquals(asList(
                asList("踏步数", "踏步宽P\n(cm)", "踏步高R\n(cm)", "单步角度\n(°)", "内宽W1\n(cm)", "外宽W2\n(cm)", "推荐"),
                asList("5", "80.0", "18.0", "72.0", "117.56", "145.31", ""),
                asList("6", "80.0", "15.0", "60.0", "100", "115.47", "*"),
                asList("7", "80.0", "12.86", "51.43", "86.78", "96.32", "")), Robo.cells(calc));

        calculate(calc, fields, "90", "200", "40", "0");
        assertEquals("总旋转角度A不能为0", toast());
    }
}
