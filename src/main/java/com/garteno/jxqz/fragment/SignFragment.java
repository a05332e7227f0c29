/*
 * Shows a month calendar of the user's daily sign-ins and lets them make up missed days of the
 * current month by spending points. Each month shown is loaded by initData, whose reply fills the
 * day-number lists list and unsignedDays. The decorator inner classes read those lists and the
 * today value in parse to choose which cells the span classes draw on. A tap runs onDateSelected,
 * which checks the same lists and the point balance before BuSigned posts a make-up request and
 * moves the day from unsignedDays to list. Paging to another month updates SelectDate and reloads.
 */
package com.garteno.jxqz.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineBackgroundSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.SignActivity;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.data.BuQianDate;
import com.garteno.jxqz.data.SignData;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.utils.User;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.TimeUtil;
import core.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as both the date-tap and the month-change listener of the calendar in
 * onCreateView.
 */
public class SignFragment extends BaseFragment implements OnDateSelectedListener, OnMonthChangedListener {

    private MaterialCalendarView mcv;
    //    存放未补签的天
    ArrayList<Integer> unsignedDays = new ArrayList<>();
    /**
     * Signed-in days of the displayed month, held as day-of-month numbers only, so the same number
     * matches that day in any month.
     */
    ArrayList<Integer> list = new ArrayList<>();
    /**
     * Raw day strings from the last reply; date feeds list and not_date feeds unsignedDays.
     */
    private List<String> date, not_date;
    /**
     * Point balance, compared against the make-up cost and replaced after each make-up.
     */
    private int my_num;
    /**
     * buqian is the make-up cost as text, parsed on each tap; SelectDate is the displayed month
     * and currentDate the real month, both as yyyyMM.
     */
    private String buqian, SelectDate, currentDate;
    /**
     * Today with the time of day removed, compared by equals against each cell's date.
     */
    private Date parse;
    private DateFormat format2;
    private SameDayDecorator sameDayDecorator;
    private UnSignedDecorator unSignedDecorator;
    private SignedDecorator signedDecorator;
    private NormalDialog dialog;
    private WindowManager windowManager;
    private SignData data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_sign, container, false);
        mcv = (MaterialCalendarView) inflate.findViewById(R.id.calendarView);
        // Limits browsing from the minimum date up to today, so future days can never be tapped.
        mcv.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).setMinimumDate(CalendarDay.from(2017, 1, 1)).setMaximumDate(new CalendarDay())
                .setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        mcv.setWeekDayLabels(new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"});
        mcv.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay calendarDay) {
                StringBuffer stringBuffer = new StringBuffer();
                int year = calendarDay.getYear();
                // Adds one to the month index to show a 1-based month, so index 4 renders as 5月.
                int month = calendarDay.getMonth() + 1;
                return stringBuffer.append(year).append("年").append(month).append("月");
            }
        });
        sameDayDecorator = new SameDayDecorator();
        mcv.setOnDateChangedListener(this);
        mcv.setOnMonthChangedListener(this);
        Date date = new Date();

        // yyyyMM is the same shape onMonthChanged builds and the request's date parameter expects,
        // so the month strings can be compared with equals.
        format2 = new SimpleDateFormat("yyyyMM");
        currentDate = format2.format(date);
        SelectDate = currentDate;

        // Round-trips through a yyyy-MM-dd string to drop the time of day, so parse can equal the
        // Date of today's calendar cell.
        date = TimeUtil.string2Date(TimeUtil.date2String(date, "yyyy-MM-dd"), "yyyy-MM-dd");
        parse = date;
        // Loads the real current month first; SelectDate and currentDate are equal at this point.
        initData(currentDate);
        return inflate;
    }

    /**
     * 获取签到日期
     */
    private void initData(final String month) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "SelQianDao");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("date", month);
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Clears every decorator when the request starts, so the previous month's
                        // marks are not shown while loading.
                        mcv.removeDecorators();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        // Today's decorator must be added back because onSubscribe removed all
                        // decorators.
                        mcv.addDecorators(sameDayDecorator);
                        data = JsonUtil.getModel(json, SignData.class);
                        ((SignActivity) getActivity()).setdata(data);
                        date = data.getDate();
                        buqian = data.getBuqian();
                        my_num = data.getUser().getMy_num();
                        not_date = data.getNot_date();
                        // Fills list before SignedDecorator is added, because shouldDecorate reads
                        // list when the decorator is applied.
                        changeDate(date);
                        signedDecorator = new SignedDecorator();
                        mcv.addDecorators(signedDecorator);
                        // Make-up marks appear only for the real current month; in any other month
                        // unsignedDays is emptied so old days cannot be tapped for make-up.
                        if (month.equals(currentDate)) {
                            changeNotDate(not_date);
                            unSignedDecorator = new UnSignedDecorator();
                            mcv.addDecorators(unSignedDecorator);
                        } else {
                            unsignedDays.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }

    /**
     * 补签
     */
    private void BuSigned(final CalendarDay day) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "BuQian");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        // Appends a two-digit day to the current month, so day 5 adds "05" and day 12 adds "12";
        // it always uses currentDate, since make-ups are only offered in that month.
        map.put("date", currentDate + (day.getDay() > 9 ? day.getDay() : "0" + day.getDay()));
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        BuQianDate buQianData = JsonUtil.getModel(json, BuQianDate.class);
                        // New balance is the returned balance plus the parsed num field;
                        // Integer.parseInt throws if num is not numeric.
                        my_num = buQianData.getBalance() + Integer.parseInt(buQianData.getNum());
                        ToastUtil.showMsg("补签成功！");
                        ((SignActivity) getActivity()).Update(buQianData);
                        // Moves the day from the missed set to the signed set; Integer.valueOf
                        // makes remove drop the value rather than the element at that index.
                        list.add(day.getDay());
                        unsignedDays.remove(Integer.valueOf(day.getDay()));
                        // Adding the decorators again makes the calendar check shouldDecorate
                        // again against the updated lists.
                        mcv.addDecorator(signedDecorator);
                        mcv.addDecorator(unSignedDecorator);
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        super.onError(t);
                    }
                });
    }

    /**
     * 添加未签到日期
     */
    private void changeNotDate(List<String> not_date) {
        // Cleared first so repeated loads do not pile up days; a non-numeric entry throws
        // NumberFormatException.
        unsignedDays.clear();
        for (String str : not_date) {
            unsignedDays.add(Integer.parseInt(str));
        }
    }

    /**
     * 添加已签到日期
     */
    private void changeDate(List<String> date) {
        // Same clear-then-parse rule as changeNotDate, for the signed days.
        list.clear();
        for (String str : date) {
            list.add(Integer.parseInt(str));
        }
    }

    //选择日期
    @Override
    public void onDateSelected(@NonNull final MaterialCalendarView widget, @NonNull final CalendarDay date, boolean selected) {
        // Make-ups are only offered while the real current month is shown, for example when both
        // strings hold the same yyyyMM value.
        if (SelectDate.equals(currentDate)) {
            if (unsignedDays.contains(date.getDay())) {
                // Needs strictly more points than the cost, so a balance of 10 with a cost of "10"
                // is refused.
                if (my_num > Integer.parseInt(buqian)) {
                    dialog = new NormalDialog(getActivity());
                    dialog.setContent("本次补签需要扣除您" + buqian + "积分，您确定要补签吗？").addButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BuSigned(date);
                            dialog.dismiss();
                        }
                    }).addButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    ToastUtil.showMsg("积分不足，无法补签！");
                }
            } else if (!date.getDate().equals(parse)) {
                ToastUtil.showMsg("不可重复签到");
            }
        } else {
            // In other months only days without a sign-in show the message; signed days are
            // silent.
            if (!list.contains(date.getDay())) {
                ToastUtil.showMsg("非当前月不可补签");
            }
        }
        // Clears the selection after every tap, so the calendar is only a tap target and no day
        // stays highlighted.
        widget.setDateSelected(date, false);
    }

    //切换月份时重新获取签到日期
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Zero-pads to the yyyyMM shape, so month index 2 gives the year followed by "03".
        if (date.getMonth() + 1 < 10) {
            SelectDate = date.getYear() + "0" + (date.getMonth() + 1);
        } else {
            SelectDate = date.getYear() + "" + (date.getMonth() + 1);
        }
        initData(SelectDate);
    }

    /**
     * dp转px
     *
     * @param dpVal
     */
    public int dip2px(int dpVal) {
        // Adds 0.5 before truncating to round to the nearest pixel, so 18dp at density 2.75 gives
        // 49.5 + 0.5 = 50.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5);
    }

    //当前日期
    public class SameDayDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches only today's cell, the only day drawn with the 今 mark.
            if (day.getDate().equals(parse)) {
                return true;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TodayBGSpan());
            view.addSpan(new TodaySpan());
            // A transparent day number leaves only the drawn ring and 今 visible.
            view.addSpan(new ForegroundColorSpan(Color.TRANSPARENT));
        }
    }

    //未补签
    public class unSginedSpan implements LineBackgroundSpan {

        @Override
        public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence charSequence, int i3, int i4, int i5) {
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setColor(Color.parseColor("#ff841a"));
            // Centers the circle in the cell's line box with an 18dp radius, the same size used
            // for the other day marks.
            canvas.drawCircle((right - left) / 2, (bottom - top) / 2, dip2px(18), paint2);
        }
    }

    //未补签
    public class unSignedTextSpan implements LineBackgroundSpan {

        @Override
        public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence charSequence, int i3, int i4, int i5) {
            Paint paint4 = new Paint();
            paint4.setTextSize(dip2px(14));
            paint4.setColor(Color.parseColor("#ffffff"));
            // Shifts by half the 14dp text size to place the 补 glyph near the circle's center.
            canvas.drawText("补", (right - left) / 2 - dip2px(7), (bottom - top) / 2 + dip2px(7), paint4);
        }
    }

    //未补签背景颜色
    public class UnSignedDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Today is excluded so its ring and 今 are not covered by a filled circle.
            if (day.getDate().equals(parse))
                return false;
            return unsignedDays.contains(day.getDay());
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new unSginedSpan());
            view.addSpan(new unSignedTextSpan());
            // Hides the day number so only the orange circle and 补 show.
            view.addSpan(new ForegroundColorSpan(Color.TRANSPARENT));
        }

    }

    //已签到
    public class SignedSpan implements LineBackgroundSpan {

        @Override
        public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence charSequence, int i3, int i4, int i5) {
            Paint paint3 = new Paint();
            paint3.setColor(Color.parseColor("#fdc132"));
            canvas.drawCircle((right - left) / 2, (bottom - top) / 2, dip2px(18), paint3);
        }
    }

    //已签到背景颜色
    public class SignedDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (day.getDate().equals(parse))
                return false;
            // Matches by day-of-month only, using the numbers loaded for the displayed month.
            return list.contains(day.getDay());
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new SignedSpan());
            // White day number drawn over the yellow filled circle.
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")));
        }

    }

    //当前日期的背景颜色
    public class TodayBGSpan implements LineBackgroundSpan {

        @Override
        public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence charSequence, int i3, int i4, int i5) {
            Paint paint3 = new Paint();
            paint3.setAntiAlias(true);
            paint3.setStyle(Paint.Style.STROKE);
            int stroke = dip2px(1);
            paint3.setColor(Color.parseColor("#ff4141"));
            paint3.setStrokeWidth(stroke);
            // Draws only an outline with a 1dp stroke, unlike the filled circles for signed and
            // missed days.
            canvas.drawCircle((right - left) / 2, (bottom - top) / 2, dip2px(18), paint3);
        }
    }

    //当前日期的文字
    public class TodaySpan implements LineBackgroundSpan {

        @Override
        public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence charSequence, int i3, int i4, int i5) {
            Paint paint3 = new Paint();
            paint3.setTextSize(dip2px(14));
            paint3.setColor(Color.parseColor("#ff4141"));
            // Uses the same 7dp offsets as unSignedTextSpan so 今 and 补 sit in the same place.
            canvas.drawText("今", (right - left) / 2 - dip2px(7), (bottom - top) / 2 + dip2px(7), paint3);
        }
    }
}
