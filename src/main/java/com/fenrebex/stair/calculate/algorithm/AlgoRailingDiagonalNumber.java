/*
 * Lays out a given number of railings along a sloped run and lists their positions. calculate
 * first limits users without VIP to three runs, then has validData parse the six inputs into
 * fields. It converts lengths to centimetres and projects the slope length onto the horizontal. It
 * then works out one centre-to-centre pitch from whichever end spacings were entered. A summary
 * table of pitch and gaps, flat and along the slope, is followed by a per-railing table of centre
 * and edge positions. The run counter in SPManager grows only when both tables were drawn.
 */
package com.fenrebex.stair.calculate.algorithm;

import android.text.TextUtils;
import android.view.View;

import com.fenrebex.stair.R;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.calculate.BaseSF;
import com.fenrebex.stair.calculate.CalculateActivity;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AlgoRailingDiagonalNumber extends BaseSF {

    /**
     * validData fills these and calculate then rescales them in place. The angle stays in degrees,
     * and the lengths end up in centimetres.
     */
    private double railingWidth, angle, hypotenuse, headSpace, tailSpace;
    private int railingsNumber;

    @Override
    public void initView(CalculateActivity activity) {
        this.cS = activity;
        activity.railingWidthLl.setVisibility(View.VISIBLE);
        activity.angleLl.setVisibility(View.VISIBLE);
        activity.hypotenuseLl.setVisibility(View.VISIBLE);
        activity.railingCountLl.setVisibility(View.VISIBLE);
        activity.headSpaceLl.setVisibility(View.VISIBLE);
        activity.tailSpaceLl.setVisibility(View.VISIBLE);
        activity.tipsTv.setVisibility(View.GONE);
        activity.illustrationTv.setVisibility(View.GONE);
        activity.imgIv.setImageResource(R.drawable.railing_diagonal);
    }

    @Override
    public void calculate() {
        // validData sets headSpace and tailSpace only when their fields are filled, so this reset
        // makes a blank field mean 0, that is "derive it", rather than keeping the previous run's
        // value.
        railingsNumber = 0;
        headSpace = 0;
        tailSpace = 0;
        clearResult();
        //判断会员
        PersonBean person = LoginUtil.getPerson();
        // A missing person or an isVip of 0 counts as non-VIP; such a user is stopped once the
        // stored count reaches 3. A VIP skips the check, though the count is still raised after
        // each finished run.
        if ((person == null || person.getIsVip() == 0) && SPManager.readInt("calculate", "DIAGONAL_RAILING_NUMBER_CAL_COUNT") >= 3) {
            ToastUtils.showShort("无试用次数，请开通会员");
            return;
        }
        String railingWidthStr = cS.railingWidthEt.getText().toString();
        String angleStr = cS.angleEt.getText().toString();
        String hypotenuseStr = cS.hypotenuseEt.getText().toString();
        String railingCountStr = cS.railingCountEt.getText().toString();
        String headSpaceStr = cS.headSpaceEt.getText().toString();
        String tailSpaceStr = cS.tailSpaceEt.getText().toString();
        String railingWidthUnitStr = cS.railingWidthUnitTv.getText().toString();
        String hypotenuseUnitStr = cS.hypotenuseUnitTv.getText().toString();
        String headSpaceUnitStr = cS.headSpaceUnitTv.getText().toString();
        String tailSpaceUnitStr = cS.tailSpaceUnitTv.getText().toString();

        List<String> headerList1 = new LinkedList<>();
        List<List<String>> dataList1 = new LinkedList<>();
        // Six weights for the six summary headers below, making the two count columns half as wide
        // as the distance columns.
        List<Integer> tableWidthList1 = Arrays.asList(1, 1, 2, 2, 2, 2);
        headerList1.add(ResourcesManager.getString(R.string.railing_number));
        headerList1.add(ResourcesManager.getString(R.string.space_number));
        headerList1.add(ResourcesManager.getString(R.string.railing_space) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headerList1.add(ResourcesManager.getString(R.string.railing_space_slope) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headerList1.add(ResourcesManager.getString(R.string.midpoint_distance) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headerList1.add(ResourcesManager.getString(R.string.midpoint_distance_slope) + "\n" + ResourcesManager.getString(R.string.cm_brackets));

        boolean valid;
        try {
            valid = validData(railingWidthStr, angleStr, hypotenuseStr, railingCountStr, headSpaceStr, tailSpaceStr);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }
        // On false, validData has already shown a toast for the first bad field, so nothing more
        // happens.
        if (valid) {
            // Each length is brought to centimetres: 1.2 m becomes 120, 3 dm becomes 30, 50 mm
            // becomes 5. A unit text matching none of the cases leaves the value as entered.
            switch (railingWidthUnitStr) {
                case "m":
                    railingWidth = railingWidth * 100;
                    break;
                case "dm":
                    railingWidth = railingWidth * 10;
                    break;
                case "mm":
                    railingWidth = railingWidth / 10;
                    break;
            }
            switch (hypotenuseUnitStr) {
                case "m":
                    hypotenuse = hypotenuse * 100;
                    break;
                case "dm":
                    hypotenuse = hypotenuse * 10;
                    break;
                case "mm":
                    hypotenuse = hypotenuse / 10;
                    break;
            }
            switch (headSpaceUnitStr) {
                case "m":
                    headSpace = headSpace * 100;
                    break;
                case "dm":
                    headSpace = headSpace * 10;
                    break;
                case "mm":
                    headSpace = headSpace / 10;
                    break;
            }
            switch (tailSpaceUnitStr) {
                case "m":
                    tailSpace = tailSpace * 100;
                    break;
                case "dm":
                    tailSpace = tailSpace * 10;
                    break;
                case "mm":
                    tailSpace = tailSpace / 10;
                    break;
            }

            // Horizontal run covered by the slope. A 500 cm slope at 30° gives 500 × 0.8660 ≈
            // 433.01, which is formatted and parsed back before use.
            double horizontalLength = Double.parseDouble(cS.df.format(hypotenuse * Math.cos(aToR(angle))));
            // If the railings and the entered end spacings are wider than the run, or a single
            // railing between two entered end spacings leaves no pitch to divide, show no_result
            // and stop without counting a trial.
            if (railingsNumber * railingWidth + headSpace + tailSpace > horizontalLength || (railingsNumber == 1 && headSpace != 0 && tailSpace != 0)) {
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
                return;
            }
            //间隔数
            int spaceNumber = railingsNumber + 1;
            double middleHorizontalDistance;
            // With no end spacings, the pitch p is chosen so that every gap, ends included, equals
            // p − w. With L = 433.01, w = 5 and n = 9: p = 438.01 / 10 = 43.801 and gap = 38.801,
            // and 9 × 5 + 10 × 38.801 = 433.01.
            if (headSpace == 0 && tailSpace == 0) {
                middleHorizontalDistance = new BigDecimal(horizontalLength + railingWidth).divide(new BigDecimal(railingsNumber + 1), 6, RoundingMode.HALF_UP).doubleValue();
            } else if (headSpace != 0 && tailSpace == 0) {
                // With only the head spacing h fixed, p = (L − h) / n. The far end gap then works
                // out to p − w as well, and the tail-only branch mirrors this.
                middleHorizontalDistance = new BigDecimal(horizontalLength - headSpace).divide(new BigDecimal(railingsNumber), 6, RoundingMode.HALF_UP).doubleValue();
            } else if (headSpace == 0 && tailSpace != 0) {
                middleHorizontalDistance = new BigDecimal(horizontalLength - tailSpace).divide(new BigDecimal(railingsNumber), 6, RoundingMode.HALF_UP).doubleValue();
            } else {
                // With both ends fixed, h + w + (n − 1)p + t = L, so the divisor is n − 1. The
                // no_result check above excludes n = 1 here, where BigDecimal division by zero
                // would throw ArithmeticException.
                middleHorizontalDistance = new BigDecimal(horizontalLength - headSpace - tailSpace - railingWidth).divide(new BigDecimal(railingsNumber - 1), 6, RoundingMode.HALF_UP).doubleValue();
            }
            //中点间距(坡)
            double midpointSlope = new BigDecimal(middleHorizontalDistance).divide(new BigDecimal(Math.cos(aToR(angle))), 6, RoundingMode.HALF_UP).doubleValue();
            //边点间距
            double railingSpace = middleHorizontalDistance - railingWidth;
            //边点间距(坡)
            double edgeSlope = new BigDecimal(middleHorizontalDistance - railingWidth).divide(new BigDecimal(Math.cos(aToR(angle))), 6, RoundingMode.HALF_UP).doubleValue();
            // A blank end spacing takes the derived gap p − w, so the position formulas below hold
            // in all four cases.
            if (headSpace == 0) {
                headSpace = railingSpace;
            }
            if (tailSpace == 0) {
                tailSpace = railingSpace;
            }

            // Legend for the columns of the second table, shown above both tables.
            String result = "中点n：起点到第n根栏杆中心的距离" +
                    "\n中点(坡)n：起点到第n根栏杆中心的斜坡距离" +
                    "\n边点n：起点到第n根栏杆外边的距离" +
                    "\n边点(坡)n：起点到第n根栏杆外边的斜坡距离";
            cS.resultTv.setText(result);

            // One summary row, in the same order as the six headers.
            List<String> rowData = new LinkedList<>();
            rowData.add(String.valueOf(railingsNumber));
            rowData.add(String.valueOf(spaceNumber));
            rowData.add(cS.df.format(railingSpace));
            rowData.add(cS.df.format(edgeSlope));
            rowData.add(cS.df.format(middleHorizontalDistance));
            rowData.add(cS.df.format(midpointSlope));
            dataList1.add(rowData);
            showTable(headerList1, dataList1, tableWidthList1);

            List<String> headerList2 = new LinkedList<>();
            List<List<String>> dataList2 = new LinkedList<>();
            List<Integer> tableWidthList2 = Arrays.asList(1, 2, 2, 2, 2);
            headerList2.add(ResourcesManager.getString(R.string.number));
            headerList2.add(ResourcesManager.getString(R.string.midpoint) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
            headerList2.add(ResourcesManager.getString(R.string.midpoint_slope) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
            headerList2.add(ResourcesManager.getString(R.string.edge_point) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
            headerList2.add(ResourcesManager.getString(R.string.edge_point_slope) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
            // Railing i + 1 has its far edge at p·i + w + h from the start, and its centre half a
            // width earlier. With h = 38.801, w = 5 and p = 43.801, railing 1 has its edge at
            // 43.801 and centre at 41.301, and railing 2 has its edge at 87.602.
            for (int i = 0; i < railingsNumber; i++) {
                List<String> rowData2 = new LinkedList<>();
                rowData2.add(String.valueOf(i + 1));
                rowData2.add(cS.df.format(middleHorizontalDistance * i + railingWidth + headSpace - railingWidth / 2));
                // midpointSlope − edgeSlope equals w / cos(angle), so subtracting half of it moves
                // back half a railing width measured along the slope.
                rowData2.add(cS.df.format(midpointSlope * i + (railingWidth + headSpace) / Math.cos(aToR(angle)) - (midpointSlope - edgeSlope) / 2));
                rowData2.add(cS.df.format(middleHorizontalDistance * i + railingWidth + headSpace));
                rowData2.add(cS.df.format(midpointSlope * i + (railingWidth + headSpace) / Math.cos(aToR(angle))));
                dataList2.add(rowData2);
            }
            showTable(headerList2, dataList2, tableWidthList2);
            // Reached only after both tables are shown; runs that stop at validation, a number
            // error or no_result are not counted.
            SPManager.save("calculate", "DIAGONAL_RAILING_NUMBER_CAL_COUNT", SPManager.readInt("calculate", "DIAGONAL_RAILING_NUMBER_CAL_COUNT") + 1);
        }
    }

    /**
     * Stops at the first bad field with a toast. The angle must lie in [0, 90) so that cos stays
     * positive. Width, slope length and railing count must be nonzero. Text that is not a number
     * throws NumberFormatException from the parse calls, which calculate catches.
     */
    private boolean validData(String railingWidthStr, String angleStr, String hypotenuseStr, String railingCountStr, String headSpaceStr, String tailSpaceStr) {
        if (TextUtils.isEmpty(railingWidthStr)) {
            ToastUtils.showShort("单个栏杆宽度不能为空");
            return false;
        }
        railingWidth = Double.parseDouble(railingWidthStr);
        if (railingWidth == 0) {
            ToastUtils.showShort("单个栏杆宽度不能为0");
            return false;
        }
        if (TextUtils.isEmpty(angleStr)) {
            ToastUtils.showShort("角度不能为空");
            return false;
        }
        angle = Double.parseDouble(angleStr);
        if (angle < 0) {
            ToastUtils.showShort("角度不能小于0°");
            return false;
        }
        if (angle >= 90) {
            ToastUtils.showShort("角度不能大于90°");
            return false;
        }
        if (TextUtils.isEmpty(hypotenuseStr)) {
            ToastUtils.showShort("斜长不能为空");
            return false;
        }
        hypotenuse = Double.parseDouble(hypotenuseStr);
        if (hypotenuse == 0) {
            ToastUtils.showShort("斜长不能为0");
            return false;
        }
        if (TextUtils.isEmpty(railingCountStr)) {
            ToastUtils.showShort("栏杆数不能为空");
            return false;
        }
        // parseInt rejects text with a decimal point such as "3.5", so the count must be a whole
        // number or the NumberFormatException path in calculate runs.
        railingsNumber = Integer.parseInt(railingCountStr);
        if (railingsNumber == 0) {
            ToastUtils.showShort("栏杆数不能为0");
            return false;
        }
        // A blank head or tail spacing is allowed and keeps the 0 set by calculate. An explicit 0
        // is refused, so 0 can only mean the field was left blank.
        if (!TextUtils.isEmpty(headSpaceStr)) {
            headSpace = Double.parseDouble(headSpaceStr);
            if (headSpace == 0) {
                ToastUtils.showShort("首间距不能为0");
                return false;
            }
        }
        if (!TextUtils.isEmpty(tailSpaceStr)) {
            tailSpace = Double.parseDouble(tailSpaceStr);
            if (tailSpace == 0) {
                ToastUtils.showShort("尾间距不能为0");
                return false;
            }
        }
        return true;
    }
}
