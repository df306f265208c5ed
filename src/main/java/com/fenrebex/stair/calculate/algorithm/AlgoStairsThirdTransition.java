/*
 * Lists candidate riser splits for a three-flight stair where the middle flight's length is kept
 * exact and the outer flights only approximate their inputs. calculate has validData parse the
 * five text fields into the fields, rescales them to centimetres, then tries every total riser
 * count a and middle-flight count b allowed by the step limits from SPManager. Each pair that
 * passes the filters yields a row with the three flight counts, tread width, riser height, landing
 * heights and outer flight lengths, and a flag when the row matches the recommended counts. Rows
 * are sorted by flight counts and handed to showTable, or a no-result text is shown.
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

/**
 * 等分三跑楼梯-接近等分计算
 */
public class AlgoStairsThirdTransition extends BaseSF {

    /**
     * Written by validData on each call and then rescaled to centimetres in place by calculate;
     * because they are re-parsed every time, the scaling never compounds across calls.
     */
    private double height, width, firstLength, secondLength, thirdLength;
    /**
     * Riser count from the standard step height; a row is flagged only when its a equals this and
     * its b equals bRecommend.
     */
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity activity) {
        cS = activity;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.widthLl.setVisibility(View.VISIBLE);
        cS.firstLengthLl.setVisibility(View.VISIBLE);
        cS.secondLengthLl.setVisibility(View.VISIBLE);
        cS.thirdLengthLl.setVisibility(View.VISIBLE);
        cS.imgIv.setImageResource(R.drawable.stairs_third_fold);
        cS.tipsTv.setText("L2与输入值完全一致，L1、L3会尽量贴近输入值");
    }

    @Override
    public void calculate() {
        clearResult();
        String heightStr = cS.heightEt.getText().toString();
        String widthStr = cS.widthEt.getText().toString();
        String firstStr = cS.firstLengthEt.getText().toString();
        String secondStr = cS.secondLengthEt.getText().toString();
        String thirdStr = cS.thirdLengthEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        String widthUnit = cS.widthUnitTv.getText().toString();
        String firstUnit = cS.firstLengthUnitTv.getText().toString();
        String secondUnit = cS.secondLengthUnitTv.getText().toString();
        String thirdUnit = cS.thirdLengthUnitTv.getText().toString();

        List<String> headers = new LinkedList<>();
        List<List<String>> data = new LinkedList<>();
        // One weight per column, in header order; the tread width and riser height columns get 2.
        List<Integer> weightList = Arrays.asList(1, 1, 1, 2, 2, 1, 1, 1, 1, 1);
        headers.add(ResourcesManager.getString(R.string.n1));
        headers.add(ResourcesManager.getString(R.string.n2));
        headers.add(ResourcesManager.getString(R.string.n3));
        headers.add(ResourcesManager.getString(R.string.step_width) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.step_height) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.H1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headers.add(ResourcesManager.getString(R.string.H2) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headers.add(ResourcesManager.getString(R.string.L1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headers.add(ResourcesManager.getString(R.string.L3) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headers.add(ResourcesManager.getString(R.string.recommend));
        // Double.valueOf inside validData throws NumberFormatException on text it can't parse,
        // such as "1.2.3", and that is turned into a toast here.
        try {
            if (!validData(heightStr, widthStr, firstStr, secondStr, thirdStr)) {
                return;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }

        // Must run after validData has loaded the raw numbers. m, dm and mm are scaled to
        // centimetres, and any other unit text, such as cm, leaves the value unchanged; for
        // example 3 m and 3000 mm both become 300.
        switch (heightUnit) {
            case "m":
                height = height * 100;
                break;
            case "dm":
                height = height * 10;
                break;
            case "mm":
                height = height / 10;
                break;
        }
        switch (widthUnit) {
            case "m":
                width = width * 100;
                break;
            case "dm":
                width = width * 10;
                break;
            case "mm":
                width = width / 10;
                break;
        }
        switch (firstUnit) {
            case "m":
                firstLength = firstLength * 100;
                break;
            case "dm":
                firstLength = firstLength * 10;
                break;
            case "mm":
                firstLength = firstLength / 10;
                break;
        }
        switch (secondUnit) {
            case "m":
                secondLength = secondLength * 100;
                break;
            case "dm":
                secondLength = secondLength * 10;
                break;
            case "mm":
                secondLength = secondLength / 10;
                break;
        }
        switch (thirdUnit) {
            case "m":
                thirdLength = thirdLength * 100;
                break;
            case "dm":
                thirdLength = thirdLength * 10;
                break;
            case "mm":
                thirdLength = thirdLength / 10;
                break;
        }
        // 计算a的范围
        int aMax = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());// 按最小踏步高
        // aMax comes from the smallest step height, so it is the largest riser count, and
        // aMin is the smallest; the loop runs aMin..aMax. Quotients are rounded to two
        // places first, so 299.99 / 15 = 19.9993 becomes 20.00 and floors to 20. Example: height
        // 300 with step heights 15..18 gives a from 17 to 20.
        int aMin = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());// 按最大踏步高
        // Math.round rounds half up, so height 300 with a standard step height of 17 gives 17.65
        // and a recommendation of 18.
        recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());// 推荐值（四舍五入）

        // 计算b的范围
        int bMax = (int) Math.floor(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getMinStepWidth()), 2, RoundingMode.HALF_UP).doubleValue());
        bMax++;// 面数=踏步数+1
        // b counts the risers of the middle flight, one more than its treads, so each tread count
        // from L2 and the step-width limits is raised by one. Example: L2 260 with widths 26 to 30
        // gives treads 9 to 10, so b runs 10 to 11, and a standard width of 26 gives bRecommend
        // 11.
        int bMin = (int) Math.ceil(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, RoundingMode.HALF_UP).doubleValue());
        bMin++;
        int bRecommend = (int) Math.round(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getStandardStepWidth()), 2, RoundingMode.HALF_UP).doubleValue());
        bRecommend++;

        for (int a = aMin; a <= aMax; a++) {
            if (a <= 1) {
                continue;
            }
            for (int b = bMin; b <= bMax; b++) {
                // b must leave risers for the other two flights, and b == 1 is skipped because L
                // below divides by b - 1.
                if (a <= b || b == 1) {
                    continue;
                }

                // Riser height and tread width in centimetres, rounded to cS.accuracy places; L
                // spreads the exact L2 over the middle flight's b - 1 treads.
                double h = new BigDecimal(height).divide(new BigDecimal(a), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                double L = new BigDecimal(secondLength).divide(new BigDecimal(b - 1), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                // The first flight gets the share of a that L1 has of L1 + L2 + L3, with the ratio
                // rounded to two places first. Example: L1 200, L2 260, L3 200 gives 0.303,
                // rounded to 0.30; with a = 18 that is 5.4, so n1 = 5, and b = 10 leaves n3 = 3.
                int n1 = (int) Math.round(new BigDecimal(a).multiply(new BigDecimal(firstLength).divide(new BigDecimal(firstLength + secondLength + thirdLength), 2, RoundingMode.HALF_UP)).doubleValue());
                // n3 takes the remainder, so n1 + b + n3 always equals a. A remainder of zero or
                // less leaves no third flight, so the pair is skipped.
                int n3 = a - n1 - b;
                if (n3 <= 0) {
                    continue;
                }
                // Landing heights and outer flight lengths, converted from centimetres to metres;
                // each outer flight has one tread fewer than risers. Continuing the example with
                // accuracy 2: h = 16.67 and L = 28.89, so H1 = 0.83, H2 = 2.50, L1 = 1.16 and L3 =
                // 0.58.
                String H1 = cS.df.format(new BigDecimal(n1 * h).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                String H2 = cS.df.format(new BigDecimal((n1 + b) * h).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                String L1 = cS.df.format(new BigDecimal((n1 - 1) * L).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                String L3 = cS.df.format(new BigDecimal((n3 - 1) * L).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                int isRecommend = a == recommendStepNumber && b == bRecommend ? 1 : 0;
                // Cell order must match headers; L and h are written with String.valueOf while the
                // metre values go through cS.df.
                List<String> dataRow = new LinkedList<>();
                dataRow.add(String.valueOf(n1));
                dataRow.add(String.valueOf(b));
                dataRow.add(String.valueOf(n3));
                dataRow.add(String.valueOf(L));
                dataRow.add(String.valueOf(h));
                dataRow.add(H1);
                dataRow.add(H2);
                dataRow.add(L1);
                dataRow.add(L3);
                dataRow.add(String.valueOf(isRecommend));
                data.add(dataRow);
            }
        }

        // 排序
        Collections.sort(data, (list1, list2) -> {
            // Ascending by n1, then n2, then n3, compared as integers; since n1 + n2 + n3 equals a
            // and each (a, b) pair gives one row, no two rows tie on all three keys.
            if (list1.get(0).equals(list2.get(0))) {
                if (list1.get(1).equals(list2.get(1))) {
                    return Integer.parseInt(list1.get(2)) - Integer.parseInt(list2.get(2));
                }
                return Integer.parseInt(list1.get(1)) - Integer.parseInt(list2.get(1));
            }
            return Integer.parseInt(list1.get(0)) - Integer.parseInt(list2.get(0));
        });

        // headers is filled above, so the no-result text shows exactly when no pair passed the
        // filters.
        if (headers.isEmpty() || data.isEmpty()) {
            cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
        } else {
            showTable(headers, data, weightList);
        }
    }

    /**
     * Parses each input into its field in order and stops at the first one that is empty or
     * exactly zero, with a toast naming it; fields parsed before that point keep their new values,
     * and negative numbers pass.
     */
    private boolean validData(String heightStr, String widthStr, String firstStr, String secondStr, String thirdStr) {
        if (TextUtils.isEmpty(heightStr)) {
            ToastUtils.showShort("楼梯高H不能为空");
            return false;
        } else {
            height = Double.valueOf(heightStr);
            if (height == 0d) {
                ToastUtils.showShort("楼梯高H不能为0");
                return false;
            }
        }

        if (TextUtils.isEmpty(widthStr)) {
            ToastUtils.showShort("楼梯宽B不能为空");
            return false;
        } else {
            width = Double.valueOf(widthStr);
            if (width == 0d) {
                ToastUtils.showShort("楼梯宽B不能为0");
                return false;
            }
        }

        if (TextUtils.isEmpty(firstStr)) {
            ToastUtils.showShort("第一阶楼梯长L1不能为空");
            return false;
        } else {
            firstLength = Double.valueOf(firstStr);
            if (firstLength == 0d) {
                ToastUtils.showShort("第一阶楼梯长L1不能为0");
                return false;
            }
        }

        if (TextUtils.isEmpty(secondStr)) {
            ToastUtils.showShort("第二阶楼梯长L2不能为空");
            return false;
        } else {
            secondLength = Double.valueOf(secondStr);
            if (secondLength == 0d) {
                ToastUtils.showShort("第二阶楼梯长L2不能为0");
                return false;
            }
        }

        if (TextUtils.isEmpty(thirdStr)) {
            ToastUtils.showShort("第三阶楼梯长L3不能为空");
            return false;
        } else {
            thirdLength = Double.valueOf(thirdStr);
            if (thirdLength == 0d) {
                ToastUtils.showShort("第三阶楼梯长L3不能为0");
                return false;
            }
        }
        return true;
    }

}
