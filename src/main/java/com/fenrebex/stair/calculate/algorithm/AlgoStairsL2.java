/*
 * Lists possible step layouts for a two-flight stair whose second flight length L2 is fixed.
 * initView reveals the height, width and L2 inputs. calculate then has validData parse them into
 * the fields, converts them to centimetres, and pairs every total step count NB with every
 * second-flight count NT allowed by the SPManager step limits. The tread width p comes from L2
 * alone, and the first flight's height H1 and length L1 are derived from the remaining NF steps.
 * Rows are flagged, sorted by first-flight count and shown through showTable.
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
 * 第二阶楼梯踏步数级数（L2）
 */

public class AlgoStairsL2 extends BaseSF {

    // 推荐总踏步数；楼梯总高度 第二阶楼梯长L2 楼梯宽
    private int recommendStepNumber;
    /**
     * These hold parsed values until calculate rescales them to centimetres in place; validData
     * overwrites them on every run.
     */
    private double height, secondLength, width;

    @Override
    public void initView(CalculateActivity context) {
        // Every later read of inputs, unit labels, cS.accuracy and cS.df goes through cS, so this
        // assignment must come before calculate.
        this.cS = context;

        // 显示本算法所需的输入项
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.widthLl.setVisibility(View.VISIBLE);
        cS.secondLengthLl.setVisibility(View.VISIBLE);

        // 设置示意图和提示
        cS.imgIv.setImageResource(R.drawable.stairs_l);
        cS.tipsTv.setText("L2为已知确定长度，可根据计算结果选择合适的踏步宽高以及L1长度。\n如果L1长度过大，可适当减小楼梯宽B或增大L2的长度。\n如果L1长度过小，可适当增大楼梯宽B或减小L2的长度。");
    }

    @Override
    public void calculate() {

        clearResult();

        String sHeight = cS.heightEt.getText().toString();
        String sWidth = cS.widthEt.getText().toString();
        String sSecondLength = cS.secondLengthEt.getText().toString();

        String sHeightUnit = cS.heightUnitTv.getText().toString();
        String sWidthUnit = cS.widthUnitTv.getText().toString();
        String sSecondLengthUnit = cS.secondLengthUnitTv.getText().toString();

        // 顶部表格标头
        List<String> heads = new LinkedList<>();
        // 数据area
        List<List<String>> bodyList = new LinkedList<>();
        // 表格各列对应的参数
        List<Integer> integerList = Arrays.asList(1, 1, 2, 2, 1, 1, 1);

        /*
         设置表格顶部标题栏
         */
        heads.add(ResourcesManager.getString(R.string.n1));
        heads.add(ResourcesManager.getString(R.string.n2));
        heads.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        heads.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        heads.add(ResourcesManager.getString(R.string.H1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        // Column six is the derived L1 in metres; rows put NF, the first-flight count, before NT,
        // the second-flight count.
        heads.add(ResourcesManager.getString(R.string.L1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        heads.add(ResourcesManager.getString(R.string.recommend));

        // 校验入参是否合理
        try {
            // Both an empty or zero field and a parse error return here, before any unit
            // conversion touches the fields.
            if (!validData(sHeight, sWidth, sSecondLength)) {
                return;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }

        // 处理入参单位统一为cm
        switch (sHeightUnit) {
            // m multiplies by 100, dm by 10 and mm divides by 10; any other label, such as cm,
            // leaves the value unchanged, so 1.2 m becomes 120 cm.
            case "m":
                height *= 100.0;
                break;
            case "dm":
                height *= 10.0;
                break;
            case "mm":
                height /= 10.0;
                break;
        }

        switch (sWidthUnit) {
            case "m":
                width *= 100.0;
                break;
            case "dm":
                width *= 10.0;
                break;
            case "mm":
                width /= 10.0;
                break;
        }

        switch (sSecondLengthUnit) {
            case "m":
                secondLength *= 100.0;
                break;
            case "dm":
                secondLength *= 10.0;
                break;
            case "mm":
                secondLength /= 10.0;
                break;
        }

        // 计算NB的下限、上限
        int NBUp, NBDown;
        // 计算NB边界：[H / 最小踏步高]向下取整为上限，[H / 最大踏步高]向上取整为下限
        NBUp = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        // Two-decimal rounding comes before ceil, so a quotient such as 17.001 rounds to 17.00 and
        // NBDown stays 17 rather than 18.
        NBDown = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        // 计算推荐踏步数：H / 标准踏步高，四舍五入
        recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());

        // The NT bounds add 1 because p splits L2 - b into NT - 1 treads. With L2 - b = 180 and a
        // maximum step width of 30, NTDown = ceil(6.00) + 1 = 7.
        double h, p, L, H;
        int NB, NTRecommend, NT, NF, NTUp, NTDown;

        // NTUp：第二阶踏步数上限，[(L2-b) / 最小踏步宽]向下取整 + 1
        NTUp = (int) Math.floor(new BigDecimal(secondLength - width).divide(new BigDecimal(SPManager.getMinStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;
        // NTDown：第二阶踏步数下限，[(L2-b) / 最大踏步宽]向上取整 + 1
        NTDown = (int) Math.ceil(new BigDecimal(secondLength - width).divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;

        // 推荐第二阶踏步数：[(L2-b) / 标准踏步宽]四舍五入 + 1
        NTRecommend = (int) Math.round(new BigDecimal(secondLength - width).divide(new BigDecimal(SPManager.getStandardStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;

        // An empty NB or NT range yields no rows, and the no_result text is shown.
        for (NB = NBDown; NB <= NBUp; NB++) {

            // Counts of 1 or less are skipped so the stair has at least two steps.
            if (NB <= 1) {
                continue;
            }

            // NT：第二阶踏步数
            for (NT = NTDown; NT <= NTUp; NT++) {

                // 第二阶踏步数须小于总踏步数且不为1
                if (NB <= NT || NT == 1) {
                    // NT == 1 would make the NT - 1 divisor of p zero. NB > NT keeps NF at least
                    // 1, and NF = 1 gives L1 equal to the width because (NF - 1) is 0.
                    continue;
                }

                // NF：第一阶踏步数，NB-NT
                NF = NB - NT;

                // h：踏步高=H/NB
                h = new BigDecimal(height).divide(new BigDecimal(NB), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                // p：踏步宽=(L2-b)/(NT-1)
                p = new BigDecimal(secondLength - width).divide(new BigDecimal(NT - 1), cS.accuracy, RoundingMode.HALF_UP).doubleValue();

                // 第一阶高度H1：踏步高*第一阶踏步数，单位m
                H = new BigDecimal(NF * h).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue();

                // 第一阶长度L1：(NF-1)*踏步宽+楼梯宽，单位m
                L = new BigDecimal((NF - 1) * p + width).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue();

                // H and L are already rounded doubles and go straight to cS.df. Take accuracy 2,
                // height 300, NB 20, NT 7, L2 - b = 180 and width 100: h = 15.0, p = 30.0 and NF =
                // 13. Then H1 = 13 × 15 / 100 = 1.95 m and L1 = (12 × 30 + 100) / 100 = 4.6 m.
                String HStr = cS.df.format(H);
                String LStr = cS.df.format(L);

                // 是否为推荐的踏步组合
                String recommend = NB == recommendStepNumber && NT == NTRecommend ? "1" : "0";

                // NF goes first and NT second, so the recommend flag, which tests NT against
                // NTRecommend, refers to the count in column two.
                List<String> content = new LinkedList<>();
                content.add(String.valueOf(NF));
                content.add(String.valueOf(NT));
                content.add(String.valueOf(p));
                content.add(String.valueOf(h));
                content.add(HStr);
                content.add(LStr);
                content.add(recommend);

                bodyList.add(content);
            }
        }

        // 按第一列、第二列踏步数升序排序
        Collections.sort(bodyList, (o1, o2) -> {
            // Rows sort by parsed NF, then by NT, so 9 comes before 10 rather than after it as
            // text would.
            if (o1.get(0).equals(o2.get(0))) {
                return Integer.compare(Integer.parseInt(o1.get(1)), Integer.parseInt(o2.get(1)));
            }
            return Integer.compare(Integer.parseInt(o1.get(0)), Integer.parseInt(o2.get(0)));
        });

        // 显示表格
        if (heads.isEmpty() || bodyList.isEmpty()) {
            // heads always has seven entries, so this branch runs only when no (NB, NT) pair
            // survived the filters.
            cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
        } else {
            showTable(heads, bodyList, integerList);
        }
    }

    /**
     * 校验数据
     */
    private boolean validData(String sHeight, String sWidth, String sSecondLength) {
        // 判断数字的合理性
        if (TextUtils.isEmpty(sHeight)) {
            ToastUtils.showShort("楼梯高H不能为空");
            return false;
        } else {
            // Fields are checked in the order height, width, L2, and the first empty or zero one
            // stops with its own toast. Unparseable text throws NumberFormatException to
            // calculate.
            height = Double.valueOf(sHeight);
            if (height == 0) {
                ToastUtils.showShort("楼梯高H不能为0");
                return false;
            }
        }

        if (TextUtils.isEmpty(sWidth)) {
            ToastUtils.showShort("楼梯宽B不能为空");
            return false;
        } else {
            width = Double.valueOf(sWidth);
            if (width == 0) {
                ToastUtils.showShort("楼梯宽B不能为0");
                return false;
            }
        }

        if (TextUtils.isEmpty(sSecondLength)) {
            ToastUtils.showShort("第二阶楼梯长L2不能为空");
            return false;
        } else {
            secondLength = Double.valueOf(sSecondLength);
            if (secondLength == 0) {
                ToastUtils.showShort("第二阶楼梯长L2不能为0");
                return false;
            }
        }

        // This is reached only once all three fields hold non-zero values in the user's chosen
        // units.
        return true;
    }
}
