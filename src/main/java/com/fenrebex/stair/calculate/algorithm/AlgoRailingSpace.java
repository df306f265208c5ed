/*
 * Lays out evenly spaced railings along a clear length. initView shows the inputs for length,
 * maximum gap, railing width and the optional head and tail gaps. calculate checks a usage
 * counter, has validData parse the inputs into the fields, converts every value to centimetres and
 * picks one of four formulas by which end gaps were given. It then shows two tables through
 * showTable: a summary of railing count, gap count, gap size and centre-to-centre pitch, and one
 * row per railing with its midpoint and edge position. validData must run before the formulas
 * because it fills the shared fields.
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

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 栏杆算法
 */
public class AlgoRailingSpace extends BaseSF {

    /**
     * Parsed by validData and then rescaled in place to centimetres by calculate; they persist
     * between calls on the same instance.
     */
    private double totalLength;
    private double width;
    private double space;
    /**
     * Zero means the end gap was left empty, since validData rejects an entered zero; after a
     * result is shown, an empty end gets the computed gap written here.
     */
    private double headSpace;
    private double tailSpace;

    /**
     * Shows only the input rows this calculation reads, hides the tips and illustration text, and
     * stores cS for calculate to use.
     */
    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.innerFrameLengthLl.setVisibility(View.VISIBLE);
        cS.railingSpaceLl.setVisibility(View.VISIBLE);
        cS.railingWidthLl.setVisibility(View.VISIBLE);
        cS.headSpaceLl.setVisibility(View.VISIBLE);
        cS.tailSpaceLl.setVisibility(View.VISIBLE);
        cS.tipsTv.setVisibility(View.GONE);
        cS.illustrationTv.setVisibility(View.GONE);
        cS.imgIv.setImageResource(R.drawable.railing);
    }

    /**
     * Each early return leaves the results cleared and does not count toward the usage limit,
     * which only rises once both tables are shown.
     */
    @Override
    public void calculate() {
        clearResult();
        // Needed because validData only assigns an end gap when its text is non-empty, and a
        // previous run may have overwritten these with the computed gap; without the reset a
        // cleared field would reuse an old value.
        headSpace = 0;
        tailSpace = 0;
        //计算次数逻辑
        PersonBean person = LoginUtil.getPerson();
        // Blocked when nobody is logged in, or the person has isVip 0, and the stored counter has
        // reached 3.
        if ((person == null || person.getIsVip() == 0) && SPManager.readInt("calculate", "RAILING_SPACE_CAL_COUNT") >= 3) {
            ToastUtils.showShort("无试用次数，请开通会员");
            return;
        }
        String totalLengthStr = cS.innerFrameLengthEt.getText().toString();
        String spaceStr = cS.railingSpaceEt.getText().toString();
        String widthStr = cS.railingWidthEt.getText().toString();
        String headSpaceStr = cS.headSpaceEt.getText().toString();
        String tailSpaceStr = cS.tailSpaceEt.getText().toString();
        String totalLengthUnit = cS.innerFrameLengthUnitTv.getText().toString();
        String spaceUnit = cS.railingSpaceUnitTv.getText().toString();
        String widthUnit = cS.railingWidthUnitTv.getText().toString();
        String headSpaceUnit = cS.headSpaceUnitTv.getText().toString();
        String tailSpaceUnit = cS.tailSpaceUnitTv.getText().toString();
        List<String> headList = new LinkedList<>();
        List<List<String>> dataList = new LinkedList<>();
        // Relative column weights for the summary table, one per header added below, passed to
        // showTable with the headers.
        List<Integer> weightList = Arrays.asList(1, 1, 2, 2);
        headList.add(ResourcesManager.getString(R.string.railing_number));
        headList.add(ResourcesManager.getString(R.string.space_number));
        headList.add(ResourcesManager.getString(R.string.railing_space) + ResourcesManager.getString(R.string.cm_brackets));
        headList.add(ResourcesManager.getString(R.string.midpoint_distance) + ResourcesManager.getString(R.string.cm_brackets));
        boolean valid;
        // validData parses with Double.parseDouble, so text that is not a number arrives here as
        // NumberFormatException and stops the run with a toast.
        try {
            valid = validData(totalLengthStr, widthStr, spaceStr, headSpaceStr, tailSpaceStr);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }
        if (valid) {
            //栏杆净空长度 m dm cm mm 转为cm
            switch (totalLengthUnit) {
                case "m":
                    totalLength = totalLength * 100;
                    break;
                case "dm":
                    totalLength = totalLength * 10;
                    break;
                case "mm":
                    totalLength = totalLength / 10;
                    break;
                case "cm":
                default:
                    break;
            }
            //单个栏杆宽度转化为cm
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
                case "cm":
                default:
                    break;
            }
            //栏杆最大间距转化为cm
            switch (spaceUnit) {
                case "m":
                    space = space * 100;
                    break;
                case "dm":
                    space = space * 10;
                    break;
                case "mm":
                    space = space / 10;
                    break;
                case "cm":
                default:
                    break;
            }
            //设置首间距后，计算首间距距离
            switch (headSpaceUnit) {
                case "m":
                    headSpace = headSpace * 100;
                    break;
                case "dm":
                    headSpace = headSpace * 10;
                    break;
                case "mm":
                    headSpace = headSpace / 10;
                    break;
                case "cm":
                default:
                    break;
            }
            //设置尾间距后，计算尾间距
            switch (tailSpaceUnit) {
                case "m":
                    tailSpace = tailSpace * 100;
                    break;
                case "dm":
                    tailSpace = tailSpace * 10;
                    break;
                case "mm":
                    tailSpace = tailSpace / 10;
                    break;
                case "cm":
                default:
                    break;
            }
            double lengthLeft;
            double lengthPer;
            int count;
            // The branches follow which end gaps are non-zero: neither, tail only, head and tail,
            // or head only (the outer else). In each, lengthPer is the centre-to-centre pitch and
            // count is the smallest railing count whose pitch fits within width + space.
            if (headSpace != 0 || tailSpace != 0) {
                //设置了尾间距
                if (headSpace == 0 || tailSpace != 0) {
                    if (headSpace == 0 && tailSpace != 0) {
                        /*
                         *  例：栏杆净空长度3600， 单个栏杆宽度60， 栏杆间距100， 尾间距300
                         *  则这里间距数量要求是count，总长度 = 3600 - 300； 因为尾间距是设定的，所以这里是 ceil((3600- 300) / (60 + 100))
                         */
                        count = (int) Math.ceil((totalLength - tailSpace) / (width + space));
                        lengthLeft = totalLength - tailSpace;
                        // With the example above, lengthPer is 3300 / 21 = 157.14, and the
                        // computed gap of 97.14 becomes the head gap, so the last railing's outer
                        // edge is at 3300.
                        lengthPer = lengthLeft / count;
                    } else {
                        //首尾间距都已设置
                        count = (int) Math.ceil((totalLength - headSpace - tailSpace - width) / (width + space)) + 1;
                        lengthLeft = totalLength - headSpace - tailSpace - width;
                        lengthPer = lengthLeft / (count - 1);
                    }
                } else {
                    // Head gap only: length 3600, width 60, space 100 and head 300 give count
                    // ceil(3300 / 160) = 21 and pitch 157.14. The first edge point is 360 and the
                    // last 3502.86, leaving 97.14 at the end.
                    count = (int) Math.ceil((totalLength - headSpace) / (width + space));
                    lengthLeft = totalLength - headSpace;
                    lengthPer = lengthLeft / count;
                }
            } else {
                //两头都没设置间距
                count = (int) Math.ceil((totalLength + width) / (width + space)) - 1;
                lengthLeft = totalLength + width;
                lengthPer = lengthLeft / (count + 1);
            }
            // Not positive when the fixed end spaces take the whole length or more, or when the
            // length with no end spaces fits under one gap. With both ends given, a lengthLeft of
            // zero or less gives a count of 1 and a zero divisor for lengthPer.
            if (count <= 0 || lengthLeft <= 0) {
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
                return;
            }
            //间距数量
            int spaceNumber = count + 1;
            //间距距离
            double length = lengthPer - width;
            // An empty end takes the computed gap so that the edge positions below start after it;
            // an entered head gap is used as is.
            if (TextUtils.isEmpty(headSpaceStr)) {
                headSpace = length;
            }
            if (TextUtils.isEmpty(tailSpaceStr)) {
                tailSpace = length;
            }
            cS.resultTv.setText("中点n：从起点到第n根栏杆中心的距离" +
                    "\n边点n：从起点到第n根栏杆外边的距离");
            List<String> data = new LinkedList<>();
            data.add(String.valueOf(count));
            data.add(String.valueOf(spaceNumber));
            data.add(cS.df.format(length));
            data.add(cS.df.format(lengthPer));
            dataList.add(data);
            showTable(headList, dataList, weightList);
            headList = new LinkedList<>();
            dataList = new LinkedList<>();
            weightList = Arrays.asList(1, 2, 2);
            headList.add(ResourcesManager.getString(R.string.number));
            headList.add(ResourcesManager.getString(R.string.midpoint) + ResourcesManager.getString(R.string.cm_brackets));
            headList.add(ResourcesManager.getString(R.string.edge_point) + ResourcesManager.getString(R.string.cm_brackets));
            // One row per railing. i is bumped and restored only to print a 1-based number.
            // edgePoint is the head gap plus i pitches plus one width, the distance from the start
            // to the railing's far edge, and the midpoint is half a width back from it.
            for (int i = 0; i < count; i++) {
                data = new LinkedList<>();
                i++;
                data.add(String.valueOf(i));
                i--;
                double edgePoint = width + i * lengthPer + headSpace;
                data.add(cS.df.format(edgePoint - width / 2));
                data.add(cS.df.format(edgePoint));
                dataList.add(data);
            }
            showTable(headList, dataList, weightList);

            //计算次数逻辑
            SPManager.save("calculate", "RAILING_SPACE_CAL_COUNT", SPManager.readInt("calculate", "RAILING_SPACE_CAL_COUNT") + 1);
        }
    }

    /**
     * Parses the three required inputs and then the two optional end gaps into the fields,
     * stopping with a toast at the first empty required value or any exact zero. Only zero is
     * rejected; the sign is not checked. A value parsed before a later failure stays in its field,
     * and unparseable text throws NumberFormatException to the caller.
     */
    private boolean validData(String totalLengthStr, String widthStr, String spaceStr, String headSpaceStr, String tailSpaceStr) {
        //栏杆净空长度
        if (!TextUtils.isEmpty(totalLengthStr)) {
            totalLength = Double.parseDouble(totalLengthStr);
            if (totalLength == 0) {
                ToastUtils.showShort("净空不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("净空不能为空");
            return false;
        }
        //单个栏杆宽度
        if (!TextUtils.isEmpty(widthStr)) {
            width = Double.parseDouble(widthStr);
            if (width == 0) {
                ToastUtils.showShort("单个栏杆宽度不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("单个栏杆宽度不能为空");
            return false;
        }
        //栏杆最大间距
        if (!TextUtils.isEmpty(spaceStr)) {
            space = Double.parseDouble(spaceStr);
            if (space == 0) {
                ToastUtils.showShort("栏杆最大间距不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("栏杆最大间距不能为空");
            return false;
        }
        //首间距
        if (!TextUtils.isEmpty(headSpaceStr)) {
            headSpace = Double.parseDouble(headSpaceStr);
            if (headSpace == 0) {
                ToastUtils.showShort("首间距不能为0");
                return false;
            }
        }
        //尾间距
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
