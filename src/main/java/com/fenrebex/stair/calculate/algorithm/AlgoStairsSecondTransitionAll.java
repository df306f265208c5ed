/*
 * Lists stair layouts for a two-flight stair of a given height whose flights have target lengths
 * L1 and L2. calculate validates the three inputs through validData, converts them to centimetres,
 * and derives step-count and tread-count ranges from the stored riser and tread limits. It then
 * builds one table row per accepted pair of counts, splitting the steps between the flights by L1.
 * The rows are sorted by flight step counts before showTable displays them. cS, set by initView,
 * must be in place before calculate runs.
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

public class AlgoStairsSecondTransitionAll extends BaseSF {
    private double height;          //楼梯高H
    private double firstLength;        //第一段楼梯长L1
    private double secondLength;       //第二段楼梯长L2
    private int recommendStepNumber;    //推荐踏步道数

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.firstLengthLl.setVisibility(View.VISIBLE);
        cS.secondLengthLl.setVisibility(View.VISIBLE);
        cS.imgIv.setImageResource(R.drawable.stairs_second_fold);

        cS.tipsTv.setText("该计算适用于L1、L2不需要特别精确的场景，结果会尽量贴近输入的L1、L2。");
    }

    @Override
    public void calculate() {
        clearResult();
        String sHeight = cS.heightEt.getText().toString();
        String sFirstLength = cS.firstLengthEt.getText().toString();
        String sSecondLength = cS.secondLengthEt.getText().toString();
        String sHeightUnit = cS.heightUnitTv.getText().toString();
        String sFirstLengthUnit = cS.firstLengthUnitTv.getText().toString();
        String sSecondLengthUnit = cS.secondLengthUnitTv.getText().toString();

        List<String> head = new LinkedList<>();
        List<List<String>> data = new LinkedList<>();
        // Eight spans, one per head entry and per cell of each row built in the loop below.
        List<Integer> columnSpan = Arrays.asList(1, 1, 2, 2, 1, 1, 1, 1);
        head.add(ResourcesManager.getString(R.string.n1));
        head.add(ResourcesManager.getString(R.string.n2));
        head.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        head.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        head.add(ResourcesManager.getString(R.string.H1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        head.add(ResourcesManager.getString(R.string.L1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        head.add(ResourcesManager.getString(R.string.L2) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        head.add(ResourcesManager.getString(R.string.recommend));

        boolean valid;
        try {
            // validData fills height, firstLength and secondLength; non-numeric text raises
            // NumberFormatException, which ends the calculation with a toast.
            valid = validData(sHeight, sFirstLength, sSecondLength);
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
            switch (sFirstLengthUnit){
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

            switch (sSecondLengthUnit){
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

            //步高
            BigDecimal totalHeight = new BigDecimal(height);
            // Most steps come from the smallest riser and fewest from the largest, each quotient
            // rounded to 2 places before floor or ceil.
            int max_r_n = (int) Math.floor(totalHeight.divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP) //步高最小值
                    .doubleValue());           //步数最大值
            int min_r_n = (int) Math.ceil(totalHeight.divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP) //步高最大值
                    .doubleValue());                   //步数最小值
            // The recommended count is height over the standard riser rounded to nearest, e.g. 300
            // over 17 is 17.65, giving 18.
            int recommend_r_n = (int) Math.round(totalHeight.divide(new BigDecimal(SPManager.getStandardStepHeight()), 2, RoundingMode.HALF_UP)
                    .doubleValue());
            recommendStepNumber = recommend_r_n;//保存步数

            //踏步宽度
            BigDecimal totalLength = new BigDecimal(firstLength + secondLength);
            int max_p_n = (int) Math.floor(totalLength.divide(new BigDecimal(SPManager.getMinStepWidth()), 2, RoundingMode.HALF_UP) //踏步最小值
                    .doubleValue()) + 2;                   //踏步数最大值
            int min_p_n = (int) Math.ceil(totalLength.divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, RoundingMode.HALF_UP) //踏步最大值
                    .doubleValue()) + 2;                  //踏步数最小值
            // The recommended tread count uses the standard tread width the same way, also offset
            // by 2.
            int recommend_p_n = (int) Math.round(totalLength.divide(new BigDecimal(SPManager.getStandardStepWidth()), 2, RoundingMode.HALF_UP)
                    .doubleValue()) + 2;

            // Every step count in range is tried against every tread count in range, and a row is
            // added for each pair that passes the test below.
            for (int r_n = min_r_n; r_n <= max_r_n; r_n++) {//步数
                if (r_n > 1) {
                    for (int p_n = min_p_n; p_n <= max_p_n; p_n++) {
                        // r_n != 2 together with r_n > 1 keeps r_n - 2 at 1 or more, so the tread
                        // division never divides by zero, which would make BigDecimal.divide throw
                        // ArithmeticException.
                        if (r_n > p_n && r_n != 2) {
                            double r = new BigDecimal(height).divide(new BigDecimal(r_n), cS.accuracy, RoundingMode.HALF_UP).doubleValue();  //步高（cm）精确到小数点后accuracy位；
                            // The combined length of both flights is spread over r_n - 2 treads.
                            double p = new BigDecimal(firstLength + secondLength).divide(new BigDecimal(r_n - 2), cS.accuracy, RoundingMode.HALF_UP).doubleValue();  //踏步宽（cm）精确到小数点后accuracy位；总的步数-2
                            //n1+n2=n
                            int n1 = (int) Math.round(new BigDecimal(firstLength).divide(new BigDecimal(p), 2, RoundingMode.HALF_UP).doubleValue()) + 1;     //第一段踏步数
                            int n2 = r_n - n1;
                            // H1 is the height reached after the first flight, in metres: 9 times
                            // 16.67 over 100 gives 1.50 in the example.
                            String H1 = cS.df.format(new BigDecimal(n1 * r).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                            // Each flight's length counts one tread fewer than its steps, so L1
                            // and L2 are both 8 times 23.75 over 100, or 1.90, in the example;
                            // these recomputed lengths can differ from the inputs.
                            String L1 = cS.df.format(new BigDecimal((n1 - 1) * p).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                            String L2 = cS.df.format(new BigDecimal((n2 - 1) * p).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                            // A row is recommended only when both its step count and its tread
                            // count equal the rounded standard values.
                            boolean isRecommend = r_n == recommend_r_n && p_n == recommend_p_n;

                            List<String> tempList = new LinkedList<>();
                            tempList.add(String.valueOf(n1));
                            tempList.add(String.valueOf(n2));
                            tempList.add(String.valueOf(p));
                            tempList.add(String.valueOf(r));
                            tempList.add(H1);
                            tempList.add(L1);
                            tempList.add(L2);
                            tempList.add(String.valueOf(isRecommend ? 1 : 0));
                            data.add(tempList);
                        }
                    }
                }
            }
            //将符合条件的道数升序排序
            Collections.sort(data, (first, second) -> {
                if (first.get(0).equals(second.get(0))) {
                    return Integer.compare(Integer.parseInt(first.get(1)), Integer.parseInt(second.get(1)));
                }
                return Integer.compare(Integer.parseInt(first.get(0)), Integer.parseInt(second.get(0)));
            });

            // 设置结果
            if(head.isEmpty() || data.isEmpty()){
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
            }else{
                showTable(head, data, columnSpan);
            }
        }
    }

    /**
     * Checks height, first length and second length in that order, storing each parsed value and
     * stopping at the first empty or exactly zero input with a toast; negative numbers pass, and a
     * non-numeric entry throws out to calculate.
     */
    private boolean validData(String sHeight, String sFirstLength, String sSecondLength) {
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

        if (!TextUtils.isEmpty(sFirstLength)) {
            firstLength = Double.valueOf(sFirstLength);
            if (firstLength == 0) {
                ToastUtils.showShort("第一阶楼梯长L1不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("第一阶楼梯长L1不能为空");
            return false;
        }

        if (!TextUtils.isEmpty(sSecondLength)) {
            secondLength = Double.valueOf(sSecondLength);
            if (secondLength == 0) {
                ToastUtils.showShort("第二阶楼梯长L2不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("第二阶楼梯长L2不能为空");
            return false;
        }

        return true;
    }

}
