/*
 * Lists candidate layouts for a two-flight stair where the total rise and the first flight's run
 * L1 are fixed. initView stores the activity reference, shows the height and L1 inputs, and sets
 * the picture and tip text. calculate then uses that reference to read the inputs through
 * validData and convert them to centimetres. It derives riser-count and tread-count ranges from
 * the step-size limits in SPManager and builds one table row per allowed pair. The rows are sorted
 * and passed to showTable; if there are none, a no-result text is shown instead. The parsed values
 * are kept in fields, so each run overwrites the previous one.
 */
package com.fenrebex.stair.calculate.algorithm;

import android.text.TextUtils;
import android.view.View;

import com.fenrebex.stair.R;
import com.fenrebex.stair.calculate.BaseSF;
import com.fenrebex.stair.calculate.CalculateActivity;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AlgoStairsSecondTransitionL1 extends BaseSF {

    /**
     * Written by validData from the raw text, then rescaled to centimetres in place by calculate's
     * unit switches.
     */
    private double height, firstLength;
    /**
     * Riser count nearest to height over the standard step height; only rows with this n and the
     * recommended tread count are flagged 1.
     */
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.firstLengthLl.setVisibility(View.VISIBLE);
        cS.imgIv.setImageResource(R.drawable.stairs_second_fold);

        String tips = "L1\u4e3a\u5df2\u77e5\u786e\u5b9a\u957f\u5ea6\uff0c\u53ef\u6839\u636e\u8ba1\u7b97\u7ed3\u679c\u9009\u62e9\u5408\u9002\u7684\u8e0f\u6b65\u5bbd\u9ad8\u4ee5\u53caL2\u957f\u5ea6\u3002\n" +
                "\u5982\u679cL2\u957f\u5ea6\u8fc7\u5927\uff0c\u53ef\u9002\u5f53\u589e\u5927L1\u7684\u957f\u5ea6\u3002\n" +
                "\u5982\u679cL2\u957f\u5ea6\u8fc7\u5c0f\uff0c\u53ef\u9002\u5f53\u51cf\u5c0fL1\u7684\u957f\u5ea6\u3002";
        cS.tipsTv.setText(tips);
    }

    @Override
    public void calculate() {
        clearResult();

        String heightStr = cS.heightEt.getText().toString();
        String firstLengthStr = cS.firstLengthEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        String firstLengthUnit = cS.firstLengthUnitTv.getText().toString();

        List<String> headers = new LinkedList<>();
        List<List<String>> dataSets = new LinkedList<>();
        // One width per header added below, in the same order; only the two step-size columns get
        // 2.
        List<Integer> colWids = Arrays.asList(1, 1, 2, 2, 1, 1, 1);

        headers.add(ResourcesManager.getString(R.string.n1));
        headers.add(ResourcesManager.getString(R.string.n2));
        headers.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.H1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headers.add(ResourcesManager.getString(R.string.L2) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headers.add(ResourcesManager.getString(R.string.recommend));

        // validData stops with its own message on empty or zero input, while non-numeric text
        // reaches the catch; either way calculate returns before any row is built.
        try {
            if (!validData(heightStr, firstLengthStr)) return;
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }

        // Converts height to centimetres: m ×100, dm ×10, mm ÷10; any other unit text, cm
        // included, leaves the value unchanged, so 3 m becomes 300.
        switch (heightUnit) {
            case "m":
                height *= 100;
                break;
            case "dm":
                height *= 10;
                break;
            case "mm":
                height /= 10;
                break;
        }

        // Same centimetre conversion for L1, so 2.7 m becomes 270.
        switch (firstLengthUnit) {
            case "m":
                firstLength *= 100;
                break;
            case "dm":
                firstLength *= 10;
                break;
            case "mm":
                firstLength /= 10;
                break;
        }

        // 定义踏步高度r和踏步宽度p的范围
        int maxRSteps = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        // maxRSteps (floor over the minimum step height) is the most risers; this ceil over the
        // maximum step height is the fewest. Height 300 with limits 15 and 18 gives 300/15 = 20
        // and 300/18 = 16.67 → 17, so n runs 17 to 20. Quotients are rounded to 2 places first, so
        // 16.999 becomes 17.00 and ceils to 17. A zero setting makes divide throw
        // ArithmeticException.
        int minRSteps = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        // Rounds to the nearest whole count, so height 300 with a standard height of 17 gives 300
        // / 17 = 17.65 → 18.
        recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        // Tread bounds are L1 over the width limits plus one, so treadCount is one more than the
        // number of widths in L1; L1 270 with limits 26 and 30 gives floor(10.38) + 1 = 11 and
        // ceil(9) + 1 = 10.
        int maxPSteps = (int) Math.floor(new BigDecimal(firstLength).divide(new BigDecimal(SPManager.getMinStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;
        int minPSteps = (int) Math.ceil(new BigDecimal(firstLength).divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;
        // Uses the standard width the same way: 270 / 28 = 9.64 → 10, plus one is 11.
        int recommendTreadNumber = (int) Math.round(new BigDecimal(firstLength).divide(new BigDecimal(SPManager.getStandardStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;

        // Runs zero times when minRSteps exceeds maxRSteps; then no rows are added and the
        // no-result text is shown.
        for (int n = minRSteps; n <= maxRSteps; n++) {
            // 确保至少有一个阶梯级，即n至少为2
            if (n > 1) {
                // Pairs every tread count in range with the current n; if minPSteps exceeds
                // maxPSteps, this n adds nothing.
                for (int treadCount = minPSteps; treadCount <= maxPSteps; treadCount++) {
                    // Drops pairs where the first flight would take n risers or more, so the
                    // second column, n − treadCount, is always at least 1.
                    if (n <= treadCount) {
                        continue;
                    }

                    // A treadCount of 1 would make the divisor treadCount − 1 below zero; it only
                    // occurs when minPSteps is 1.
                    if (treadCount == 1) {
                        continue;
                    }

                    // H splits the height over n risers and R splits L1 over treadCount − 1
                    // widths, both rounded HALF_UP to cS.accuracy places; height 300 with n = 20
                    // gives 15, and L1 270 with treadCount = 10 gives 30.
                    double H = new BigDecimal(height).divide(new BigDecimal(n), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                    double R = new BigDecimal(firstLength).divide(new BigDecimal(treadCount - 1), cS.accuracy, RoundingMode.HALF_UP).doubleValue();

                    // 计算H1和L2（单位：米）
                    String H1 = cS.df.format((new BigDecimal(treadCount * H).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP)).doubleValue());
                    // H1 = treadCount × H in metres. This is L2 = (n − treadCount − 1) × R
                    // in metres. With the numbers above, H1 = 10 × 15 / 100 = 1.5 and L2 = 9 × 30
                    // / 100 = 2.7.
                    String L2 = cS.df.format((new BigDecimal((n - treadCount - 1) * R).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP)).doubleValue());

                    // 检查计算结果是否与推荐的n和m一致
                    int isRecommended = (n == recommendStepNumber && treadCount == recommendTreadNumber) ? 1 : 0;

                    // Cell order follows the headers: treadCount, n − treadCount, R, H, H1, L2 and
                    // the 1/0 flag.
                    List<String> temp = new LinkedList<>();
                    temp.add(String.valueOf(treadCount));
                    temp.add(String.valueOf(n - treadCount));
                    temp.add(String.valueOf(R));
                    temp.add(String.valueOf(H));
                    temp.add(H1);
                    temp.add(L2);
                    temp.add(String.valueOf(isRecommended));

                    dataSets.add(temp);
                }
            }
        }

        // Sorts by the first column, then by the second. Both are compared as numbers.
        Collections.sort(dataSets, (a, b) -> {
            // parseInt cannot fail on these cells because both columns come from String.valueOf of
            // an int.
            if (a.get(0).equals(b.get(0))) {
                return Integer.compare(Integer.parseInt(a.get(1)), Integer.parseInt(b.get(1)));
            } else {
                return Integer.compare(Integer.parseInt(a.get(0)), Integer.parseInt(b.get(0)));
            }
        });

        // Seven headers are always added above, so this branch depends only on whether any row was
        // produced.
        if (headers.isEmpty() || dataSets.isEmpty()) {
            cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
        } else {
            showTable(headers, dataSets, colWids);
        }
    }

    /**
     * Checks height, then L1, showing a toast and returning false at the first empty or zero
     * value. Each parsed number is stored in its field at once, so height is already set when L1
     * is rejected.
     */
    private boolean validData(String heightStr, String firstLengthStr) {
        if (TextUtils.isEmpty(heightStr)) {
            ToastUtils.showShort("\u697c\u68af\u9ad8H\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        // Double.valueOf throws NumberFormatException on non-numeric text, which calculate
        // catches.
        height = Double.valueOf(heightStr);

        // Only an exact zero is rejected; a negative or tiny value passes.
        if (height == 0) {
            ToastUtils.showShort("\u697c\u68af\u9ad8H\u4e0d\u80fd\u4e3a0");
            return false;
        }

        if (TextUtils.isEmpty(firstLengthStr)) {
            ToastUtils.showShort("\u7b2c\u4e00\u9636\u697c\u68af\u957fL1\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        firstLength = Double.valueOf(firstLengthStr);

        if (firstLength == 0) {
            ToastUtils.showShort("\u7b2c\u4e00\u9636\u697c\u68af\u957fL1\u4e0d\u80fd\u4e3a0");
            return false;
        }

        return true;
    }
}
