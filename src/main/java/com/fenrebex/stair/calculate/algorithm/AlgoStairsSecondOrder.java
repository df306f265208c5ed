/*
 * Sizes a two-flight stair with a landing between the flights. calculate reads total height,
 * length and landing length from the CalculateActivity fields, and validData parses them into this
 * object's fields. The values are brought to centimetres, and the step counts allowed by the
 * stored riser limits are intersected with those allowed by the tread limits. getRowDataList then
 * turns each chosen count into a table row, reading the recommendStepNumber field that calculate
 * must set first. initView has to run before calculate, because it stores the activity in cS,
 * which every later step reads.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AlgoStairsSecondOrder extends BaseSF {
    private double height;              //楼梯总高H
    private double length;              //楼梯宽L
    /**
     * Assigned in both branches of calculate before getRowDataList runs; a row is flagged 1 when
     * its total count equals it.
     */
    private int recommendStepNumber;    // 推荐道数
    private double platformLength;      // 休息平台长D

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.lengthLl.setVisibility(View.VISIBLE);
        cS.platformLengthLl.setVisibility(View.VISIBLE);

        cS.tipsTv.setVisibility(View.GONE);

        cS.imgIv.setImageResource(R.drawable.stairs_second_order);
    }

    @Override
    public void calculate() {
        // Runs before validation, so it also happens when the input is rejected below.
        clearResult();

        String sHeight = cS.heightEt.getText().toString();
        String sLength = cS.lengthEt.getText().toString();
        String sPlatformLength = cS.platformLengthEt.getText().toString();
        String sHeightUnit = cS.heightUnitTv.getText().toString();
        String sLengthUnit = cS.lengthUnitTv.getText().toString();
        String sPlatformLengthUnit = cS.platformLengthUnitTv.getText().toString();

        List<String> head = new LinkedList<>();
        // The six spans line up with the six head entries below and with the six cells of each
        // getRowDataList row.
        List<Integer> columnSpan = Arrays.asList(1, 1, 2, 2, 2, 1);
        head.add(ResourcesManager.getString(R.string.n1));
        head.add(ResourcesManager.getString(R.string.n2));
        head.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        head.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        head.add(ResourcesManager.getString(R.string.platform_height_h1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        head.add(ResourcesManager.getString(R.string.recommend));
        boolean valid;
        // validData fills height, length and platformLength as it checks them; Double.valueOf
        // throws NumberFormatException on non-numeric text, which ends the calculation with a
        // toast.
        try {
            valid = validData(sHeight, sLength, sPlatformLength);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }
        if (valid) {
            // 单位转换
            switch (sHeightUnit){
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
            //单位转换
            switch (sLengthUnit){
                case "m":
                    length = length * 100;
                    break;
                case "dm":
                    length = length * 10;
                    break;
                case "mm":
                    length = length / 10;
                    break;
            }
            switch (sPlatformLengthUnit){
                case "m":
                    platformLength = platformLength * 100;
                    break;
                case "dm":
                    platformLength = platformLength * 10;
                    break;
                case "mm":
                    platformLength = platformLength / 10;
                    break;
            }
            // 算法部分
            //1.步高
            BigDecimal totalHeight = new BigDecimal(height);
            // Most steps come from the smallest allowed riser and fewest from the largest, each
            // quotient first rounded to 2 places. Example: height 300 with risers 15 to 18 gives
            // floor(20.00)=20 and ceil(16.67)=17, so counts 17 to 20.
            int max_r_n = (int) Math.floor(totalHeight.divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP) //步高最小值
                    .doubleValue());           //步数最大值
            int min_r_n = (int) Math.ceil(totalHeight.divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP) //步高最大值
                    .doubleValue());                   //步数最小值

            List<Integer> r_n_list = new ArrayList<>();
            for (int i = min_r_n; i <= max_r_n; i++) {    //步数
                // A count of 2 leaves no tread to divide the run over in getRowDataList.
                if (i > 2) {
                    r_n_list.add(i);    //步数
                }
            }

            //2.踏步宽度
            BigDecimal runLength = new BigDecimal(length - platformLength);
            // The +2 matches getRowDataList, which divides the run by count minus 2, so these
            // counts compare directly with step counts. Example: run 380 with treads 26 to 30
            // gives floor(14.62)+2=16 and ceil(12.67)+2=15.
            int max_p_n = (int) Math.floor(runLength.divide(new BigDecimal(SPManager.getMinStepWidth()), 2, RoundingMode.HALF_UP) //踏步最小值
                    .doubleValue()) + 2;                   //踏步数最大值
            int min_p_n = (int) Math.ceil(runLength.divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, RoundingMode.HALF_UP) //踏步最大值
                    .doubleValue()) + 2;                  //踏步数最小值

            List<Integer> p_n_list = new ArrayList<>();
            for (int i = min_p_n; i <= max_p_n; i++) {
                if (i > 1) {
                    p_n_list.add(i);
                }
            }

            //3.计算所有满足r_n_list和p_n_list的N值
            List<Integer> standardList = new ArrayList<>();
            // Keeps counts that meet both the riser and the tread limits, in ascending order
            // because r_n_list is built ascending.
            for (int i = 0; i < r_n_list.size(); i++) {
                if (p_n_list.contains(r_n_list.get(i))) {
                    standardList.add(r_n_list.get(i));
                }
            }

            List<List<String>> data;
            if (standardList.size() == 0) {
                //0.标准没有找到，找到最接近标准踏步高的值作为踏步道数
                // Fallback: the count nearest the standard riser, rounded half up. It may lie
                // outside r_n_list, and then no row is flagged as recommended.
                recommendStepNumber = totalHeight.divide(new BigDecimal(SPManager.getStandardStepHeight()), 0, RoundingMode.HALF_UP).intValue();

                // With no count meeting both limits, every count within the riser limits is listed
                // instead.
                data = getRowDataList(r_n_list);
            } else {
                //1.如果有奇数个值，取中间的值作为推荐值
                if (standardList.size() % 2 == 1) {
                    // Odd size takes the middle entry, e.g. 18 from [17, 18, 19].
                    recommendStepNumber = (standardList.get((standardList.size() - 1) / 2));
                }

                //2.如果有偶数个值，取中间两个值中踏步高最接近标准值的作为推荐值
                else if (standardList.size() % 2 == 0) {
                    BigDecimal n1 = BigDecimal.valueOf(standardList.get((standardList.size() / 2) - 1));
                    BigDecimal r1 = totalHeight.divide(n1, 1, RoundingMode.HALF_UP);
                    BigDecimal n2 = BigDecimal.valueOf(standardList.get((standardList.size() / 2)));
                    BigDecimal r2 = totalHeight.divide(n2, 1, RoundingMode.HALF_UP);
                    BigDecimal r0 = new BigDecimal(SPManager.getStandardStepHeight());

                    // Strict < sends a tie to the larger count. Example: height 300 with middle
                    // counts 17 and 18 gives risers 17.6 and 16.7; with a standard riser of 17 the
                    // distances 0.6 and 0.3 pick 18.
                    if (Math.abs(r1.subtract(r0).doubleValue()) < Math.abs(r2.subtract(r0).doubleValue())) {   //比较离规定的踏步高的大小
                        recommendStepNumber = (standardList.get((standardList.size() / 2) - 1));
                    } else {
                        recommendStepNumber = (standardList.get((standardList.size() / 2)));
                    }
                }
                data = getRowDataList(standardList);// 计算最后的结果
            }

            // 设置结果
            if(head.isEmpty() || data.isEmpty()){
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
            }else{
                showTable(head, data, columnSpan);
            }
        }
    }

    /**
     * Builds one row per total step count, in the order given. Callers pass only counts above 2,
     * so the n - 2 divisor below stays positive.
     */
    private List<List<String>> getRowDataList(List<Integer> n) {
        List<List<String>> data = new LinkedList<>();
        for (int i = 0; i < n.size(); i++) {
            List<String> temp = new LinkedList<>();
            double r = height;   // 步高
            double p = length; // 踏步宽
            if (n.get(i) != 0 && n.get(i) != 1) {
                // Riser is height over n and tread is the run over n - 2, both rounded half up to
                // cS.accuracy places; e.g. 300 over 18 gives 16.67 and 380 over 16 gives 23.75 at
                // 2 places.
                r = new BigDecimal(height).divide(new BigDecimal(n.get(i)), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                p = new BigDecimal(length - platformLength).divide(new BigDecimal(n.get(i) - 2), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
            }
            // Compares against the field set by calculate, so this method must run after
            // recommendStepNumber is assigned.
            boolean isRecommend = recommendStepNumber == n.get(i);
            // 平台
            int n1 = n.get(i) / 2;
            int n2 = n.get(i) - n1;

            temp.add(String.valueOf(n1));
            temp.add(String.valueOf(n2));
            temp.add(String.valueOf(p));
            temp.add(String.valueOf(r));
            // Landing height in metres is riser times first-flight steps over 100, e.g. 16.67 with
            // 9 steps gives 1.50 at 2 places.
            temp.add(String.valueOf(new BigDecimal(r * n1).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP)));
            temp.add(String.valueOf(isRecommend ? 1 : 0));
            data.add(temp);
        }
        return data;
    }

    /**
     * Checks height, length and landing length in that order, storing each parsed value in its
     * field and stopping at the first empty or exactly zero input with a toast; negative numbers
     * pass. A non-numeric entry throws out to calculate, and values parsed before it stay in their
     * fields.
     */
    private boolean validData(String sHeight, String sLength, String sPlatformLength) {
        if (!TextUtils.isEmpty(sHeight)) {
            height = Double.valueOf(sHeight);
            if (height == 0) {
                ToastUtils.showShort("楼梯高H不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯高H不能为空");
            return false;
        }

        if (!TextUtils.isEmpty(sLength)) {
            length = Double.valueOf(sLength);
            if (length == 0) {
                ToastUtils.showShort("楼梯宽L不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯宽L不能为空");
            return false;
        }

        if (!TextUtils.isEmpty(sPlatformLength)) {
            platformLength = Double.valueOf(sPlatformLength);
            if (platformLength == 0) {
                ToastUtils.showShort("休息平台长D不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("休息平台长D不能为空");
            return false;
        }

        return true;
    }

}
