/*
 * Lists stair options for a three-flight stair whose flights have equal length and equal riser
 * counts. calculate has validData parse the height, width and L2 fields, rescales them to
 * centimetres, then tries each total riser count a from SPManager's step-height limits that splits
 * into three equal flights. Each such a gives one row with a/3 risers per flight, the riser height
 * and tread width, landings at one and two thirds of the height, and L2 repeated as L1 and L3.
 * Rows go to showTable, or a no-result text is shown.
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
 * 等分三跑楼梯-完全等分计算
 */
public class AlgoStairsThirdTransitionAll extends BaseSF {

    /**
     * Written by validData on each call and rescaled to centimetres in place by calculate, so
     * scaling does not pile up across calls.
     */
    private double height, width, secondLength;
    /**
     * Riser count from the standard step height; a row is flagged when its a equals it.
     */
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity activity) {
        cS = activity;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.widthLl.setVisibility(View.VISIBLE);
        cS.secondLengthLl.setVisibility(View.VISIBLE);
        cS.imgIv.setImageResource(R.drawable.stairs_third_fold);
        cS.tipsTv.setText("该计算适用于L1、L2、L3三段长度相同的场景");
    }

    @Override
    public void calculate() {
        clearResult();
        String heightStr = cS.heightEt.getText().toString();
        String widthStr = cS.widthEt.getText().toString();
        String secondStr = cS.secondLengthEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        String widthUnit = cS.widthUnitTv.getText().toString();
        String secondUnit = cS.secondLengthUnitTv.getText().toString();

        List<String> headers = new LinkedList<>();
        List<List<String>> data = new LinkedList<>();
        // One weight per header column in order; the tread width and riser height columns get 2.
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
        try {
            if (!validData(heightStr, widthStr, secondStr)) {
                return;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }

        // Runs after validData has loaded the fields. m, dm and mm become centimetres; any other
        // unit text leaves the value as entered.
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
        // 计算a的范围
        int aMax = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());// 按最小踏步高
        // aMax comes from the smallest step height and aMin from the largest, each quotient
        // rounded to two places before floor or ceil. Example: height 450 with step heights 15 to
        // 18 gives a from 25 to 30.
        int aMin = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());// 按最大踏步高
        recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());// 推荐值（四舍五入）

        for (int a = aMin; a <= aMax; a++) {
            // Only multiples of three above 3 remain, so a takes values such as 6, 9, 12; a == 3
            // would leave one riser per flight and a zero divisor in L below.
            if (a <= 2 || a % 3 != 0 || a == 3) {
                continue;
            }

            double h = new BigDecimal(height).divide(new BigDecimal(a), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
            // Each flight of a/3 risers has a/3 - 1 treads, so the three flights hold a - 3 treads
            // over three L2 lengths. Example: L2 130 and a = 18 give 390 / 15 = 26.
            double L = new BigDecimal(secondLength * 3).divide(new BigDecimal(a - 3), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
            // h * a is the height again up to rounding, so H1 is a third of it and H2 two thirds,
            // in metres. Example: height 300, a = 18, h = 16.67 gives H1 1.00 and H2 2.00.
            String H1 = cS.df.format(new BigDecimal(h * a).divide(new BigDecimal(300), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
            String H2 = cS.df.format(new BigDecimal(h * a * 2).divide(new BigDecimal(300), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
            // With equal flights L1 and L3 both equal L2, converted to metres.
            String L1 = cS.df.format(new BigDecimal(secondLength).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
            String L3 = cS.df.format(new BigDecimal(secondLength).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
            int isRecommend = a == recommendStepNumber ? 1 : 0;
            // Cell order matches headers; all three count columns carry n.
            List<String> dataRow = new LinkedList<>();
            int n = a / 3;
            dataRow.add(String.valueOf(n));
            dataRow.add(String.valueOf(n));
            dataRow.add(String.valueOf(n));
            dataRow.add(String.valueOf(L));
            dataRow.add(String.valueOf(h));
            dataRow.add(H1);
            dataRow.add(H2);
            dataRow.add(L1);
            dataRow.add(L3);
            dataRow.add(String.valueOf(isRecommend));
            data.add(dataRow);
        }

        // 排序
        Collections.sort(data, (list1, list2) -> {
            // Every row has n1 = n2 = n3 = a / 3 and each a appears once, so this orders rows by
            // a, the order the loop already produced.
            if (list1.get(0).equals(list2.get(0))) {
                if (list1.get(1).equals(list2.get(1))) {
                    return Integer.parseInt(list1.get(2)) - Integer.parseInt(list2.get(2));
                }
                return Integer.parseInt(list1.get(1)) - Integer.parseInt(list2.get(1));
            }
            return Integer.parseInt(list1.get(0)) - Integer.parseInt(list2.get(0));
        });

        // headers always holds ten entries, so the no-result text means no a passed the filter,
        // for instance when the range holds no multiple of three above 3.
        if (headers.isEmpty() || data.isEmpty()) {
            cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
        } else {
            showTable(headers, data, weightList);
        }
    }

    /**
     * Parses height, width and L2 into the fields in that order, stopping with a toast at the
     * first that is empty or exactly zero; malformed text throws NumberFormatException back to
     * calculate.
     */
    private boolean validData(String heightStr, String widthStr, String secondStr) {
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

        return true;
    }

}
