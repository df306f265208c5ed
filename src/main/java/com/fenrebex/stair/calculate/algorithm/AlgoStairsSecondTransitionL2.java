/*
 * Mirrors the L1 calculator for a two-flight stair whose second flight's run L2 is the fixed
 * length. initView stores the activity reference and shows the height and L2 inputs; calculate
 * reads them through validData and rescales both to centimetres. It takes riser and tread ranges
 * from the SPManager limits and emits one row per allowed pair, reporting H1 and L1 for the other
 * flight. Rows are sorted by their first two columns and shown by showTable, or a no-result text
 * appears when there are none.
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

public class AlgoStairsSecondTransitionL2 extends BaseSF {

    /**
     * Parsed by validData, then converted to centimetres in place before the ranges are computed.
     */
    private double height, secondLength;
    /**
     * Set on each calculate run to height over the standard step height, rounded; it is compared
     * against every n in the loop.
     */
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.secondLengthLl.setVisibility(View.VISIBLE);
        cS.imgIv.setImageResource(R.drawable.stairs_second_fold);

        String tips = "L2\u4e3a\u5df2\u77e5\u786e\u5b9a\u957f\u5ea6\uff0c\u53ef\u6839\u636e\u8ba1\u7b97\u7ed3\u679c\u9009\u62e9\u5408\u9002\u7684\u8e0f\u6b65\u5bbd\u9ad8\u4ee5\u53caL1\u957f\u5ea6\u3002\n" +
                "\u5982\u679cL1\u957f\u5ea6\u8fc7\u5927\uff0c\u53ef\u9002\u5f53\u589e\u5927L2\u7684\u957f\u5ea6\u3002\n" +
                "\u5982\u679cL1\u957f\u5ea6\u8fc7\u5c0f\uff0c\u53ef\u9002\u5f53\u51cf\u5c0fL2\u7684\u957f\u5ea6\u3002";
        cS.tipsTv.setText(tips);
    }

    @Override
    public void calculate() {
        clearResult();

        String heightStr = cS.heightEt.getText().toString();
        String secondLengthStr = cS.secondLengthEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        String secondLengthUnit = cS.secondLengthUnitTv.getText().toString();

        List<String> headers = new LinkedList<>();
        List<List<String>> dataSets = new LinkedList<>();
        // Seven widths, one for each header below in order.
        List<Integer> colWids = Arrays.asList(1, 1, 2, 2, 1, 1, 1);

        headers.add(ResourcesManager.getString(R.string.n1));
        headers.add(ResourcesManager.getString(R.string.n2));
        headers.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.H1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headers.add(ResourcesManager.getString(R.string.L1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headers.add(ResourcesManager.getString(R.string.recommend));

        try {
            // On false or on the caught parse error, calculate exits before any range or row is
            // computed.
            if (!validData(heightStr, secondLengthStr)) return;
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }

        // m ×100, dm ×10, mm ÷10; any other unit text keeps the value as typed, so 2800 mm becomes
        // 280.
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

        // Same conversion for L2 before it is divided by the width limits.
        switch (secondLengthUnit) {
            case "m":
                secondLength *= 100;
                break;
            case "dm":
                secondLength *= 10;
                break;
            case "mm":
                secondLength /= 10;
                break;
        }

        // 定义踏步高度r和踏步宽度p的范围
        int maxRSteps = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        // Height 280 with limits 15 and 18 gives floor(18.67) = 18 and ceil(15.56) = 16, so n runs
        // from 16 to 18; a zero limit setting makes divide throw ArithmeticException.
        int minRSteps = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        // The + 1 makes treadCount one more than the widths fitting in L2; L2 300 with limits 26
        // and 30 gives floor(11.54) + 1 = 12 and ceil(10) + 1 = 11.
        int maxPSteps = (int) Math.floor(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getMinStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;
        int minPSteps = (int) Math.ceil(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;
        // 300 / 28 = 10.71 → 11, plus one gives 12 as the recommended tread count.
        int recommendTreadNumber = (int) Math.round(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getStandardStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;

        // If minRSteps exceeds maxRSteps, no rows are added and the no-result text is shown.
        for (int n = minRSteps; n <= maxRSteps; n++) {
            // 确保至少有一个阶梯级，即n至少为2
            if (n > 1) {
                for (int treadCount = minPSteps; treadCount <= maxPSteps; treadCount++) {
                    // Keeps n − treadCount at 1 or more, so the first column is never zero or
                    // negative.
                    if (n <= treadCount) {
                        continue;
                    }

                    // Avoids dividing L2 by treadCount − 1 = 0 on the next lines.
                    if (treadCount == 1) {
                        continue;
                    }

                    // H is height over n and R is L2 over treadCount − 1, each rounded to
                    // cS.accuracy places; 280 / 16 = 17.5 and 300 / 11 = 27.27 at two places.
                    double H = new BigDecimal(height).divide(new BigDecimal(n), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                    double R = new BigDecimal(secondLength).divide(new BigDecimal(treadCount - 1), cS.accuracy, RoundingMode.HALF_UP).doubleValue();

                    // 计算H1和L1（单位：米）
                    String H1 = cS.df.format((new BigDecimal((n - treadCount) * H).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP)).doubleValue());
                    // H1 = (n − treadCount) × H in metres. This is L1 = (n − treadCount − 1)
                    // × R, the run of that flight using the width taken from L2. Example: 10 × 15
                    // / 100 = 1.5 and 9 × 30 / 100 = 2.7.
                    String L1 = cS.df.format((new BigDecimal((n - treadCount - 1) * R).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP)).doubleValue());

                    // 检查计算结果是否与推荐的n和m一致
                    int isRecommended = (n == recommendStepNumber && treadCount == recommendTreadNumber) ? 1 : 0;

                    // Unlike the L1 calculator, n − treadCount comes first and treadCount second,
                    // so sorting groups rows by the other flight's riser count.
                    List<String> temp = new LinkedList<>();
                    temp.add(String.valueOf(n - treadCount));
                    temp.add(String.valueOf(treadCount));
                    temp.add(String.valueOf(R));
                    temp.add(String.valueOf(H));
                    temp.add(H1);
                    temp.add(L1);
                    temp.add(String.valueOf(isRecommended));

                    dataSets.add(temp);
                }
            }
        }

        // Orders rows by the first column, then the second, comparing them as numbers.
        Collections.sort(dataSets, (a, b) -> {
            if (a.get(0).equals(b.get(0))) {
                return Integer.compare(Integer.parseInt(a.get(1)), Integer.parseInt(b.get(1)));
            } else {
                return Integer.compare(Integer.parseInt(a.get(0)), Integer.parseInt(b.get(0)));
            }
        });

        // Headers are never empty here, so only an empty dataSets leads to the no-result text.
        if (headers.isEmpty() || dataSets.isEmpty()) {
            cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
        } else {
            showTable(headers, dataSets, colWids);
        }
    }

    /**
     * Validates height before L2 and stops at the first empty or zero value after its toast;
     * parsed numbers go straight into the fields.
     */
    private boolean validData(String heightStr, String secondLengthStr) {
        if (TextUtils.isEmpty(heightStr)) {
            ToastUtils.showShort("\u697c\u68af\u9ad8H\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        height = Double.valueOf(heightStr);

        // Only exact zero is refused; negative numbers continue into calculate.
        if (height == 0) {
            ToastUtils.showShort("\u697c\u68af\u9ad8H\u4e0d\u80fd\u4e3a0");
            return false;
        }

        if (TextUtils.isEmpty(secondLengthStr)) {
            ToastUtils.showShort("\u7b2c\u4e8c\u9636\u697c\u68af\u957fL2\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        // Non-numeric text makes Double.valueOf throw NumberFormatException, which calculate
        // catches.
        secondLength = Double.valueOf(secondLengthStr);

        if (secondLength == 0) {
            ToastUtils.showShort("\u7b2c\u4e8c\u9636\u697c\u68af\u957fL2\u4e0d\u80fd\u4e3a0");
            return false;
        }

        return true;
    }
}
