/*
 * Plans a study calendar for one book's exam. It counts how many lessons the user must cover from
 * each subject's tasks and saved progress, and how many lesson slots the weekly day settings allow
 * between the study and exam dates. The ratio of the two becomes a per-day quota.
 * calculateUserSchedule walks every date, marks midterm, final and exam-date days, fills each day
 * with tasks drawn in rounds from per-subject controllers, and saves the result.
 * isUserCanLearnAllLessons repeats only the capacity check. Both sort the stored days by id and
 * then use list position as the weekday, Monday first.
 */
package com.zalrarix.util;

import android.content.Context;
import android.util.Log;

import com.zalrarix.HelperFactory;
import com.zalrarix.controller.DaysController;
import com.zalrarix.controller.TestSubjectController;
import com.zalrarix.database.data.CalendarDay;
import com.zalrarix.database.data.Day;
import com.zalrarix.database.data.Exam;
import com.zalrarix.database.data.ExamSubject;
import com.zalrarix.database.data.ExamSubjectTask;
import com.zalrarix.database.data.ExamTest;
import com.zalrarix.database.data.SavedExamSettings;
import com.zalrarix.database.data.SubjectSettings;
import com.zalrarix.storage.SettingPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Класс для рассчета необходимого количества уроков на заданные дни
 */
public class LessonsCalculatorNew {
    private static final String TAG = "LessonCalculatorNew";

    /**
     * Builds one CalendarDay for every date from the study date through the exam date, spreads the
     * required lessons over them and saves the list. Returns false only when no exam is loaded for
     * the book or no dates and midterm results are saved for it.
     */
    public static boolean calculateUserSchedule(Context context, int bookId) {
        // Получаем информацию о днях
        List<Day> days = UserSettingsSaver.loadDaysList(context, bookId);
        // Сортируем их по порядку
        Collections.sort(days, (new LessonsCalculatorNew()).new DayComparator());
        // Получаем информацию о экзамене
        SavedExamSettings examSettings = UserSettingsSaver.loadMidtermResult(context, bookId);
        // Stays null when the "jsonInitData" key is absent from the "savedJsons" preferences or
        // the query throws, and the method then returns false.
        Exam userExam = null;
        SettingPreferences pref = SettingPreferences.getInstance("savedJsons", context);
        if (pref.contains("jsonInitData")) {
            try {
                userExam = HelperFactory.getHelper().getExamDAO().getExamByBookId(bookId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (userExam != null && examSettings != null) {
            ArrayList<ExamSubject> subjects = new ArrayList<>(userExam.getSubjects());
            // Running totals across all subjects: priority-0 tasks count as lessons and every
            // other priority counts as a test, while lessonsWhichUserCanLearn and
            // lessonsOnDayOfExam hold capacity and the exam weekday's lessons.
            int sumAllLessons = 0;
            int togetherSumAllTests = 0;
            int lessonsWhichUserCanLearn = 0;
            int lessonsOnDayOfExam = 0;
            int sumAllLessonsWhichUserNeedToStudy = 0;
            int daysAvailableToStudy = 0;
            // Определяем сколько уроков пользователь должен выучить по каждому предмету
            for (int i = 0; i < subjects.size(); i++) {
                // Subjects and saved midterm results are paired by position, so examSettings must
                // hold at least as many results as there are subjects, in the same order.
                ExamSubject subject = subjects.get(i);
                ArrayList<ExamSubjectTask> tasks = new ArrayList<>(subject.getTasks());
                // Проверяем прогресс
                SubjectSettings progress = new ArrayList<>(examSettings.getMidternResult()).get(i);
                int sumLessons = 0;
                int sumTests = 0;
                for (int j = 0; j < tasks.size(); j++) {
                    // Priority 0 marks a study lesson; any other value is tallied as a test both
                    // for this subject and in togetherSumAllTests.
                    if (tasks.get(j).getPriority() == 0) {
                        sumAllLessons++;
                        sumLessons++;
                    } else {
                        togetherSumAllTests++;
                        sumTests++;
                    }
                }
                // Tests are included in the base, e.g. progress 40 with 8 lessons and 2 tests
                // gives (10 * 40) / 100 = 4 lessons to study.
                int lessonsCount = calculateLessonsCount(progress.getProgress(), sumLessons, sumTests);
                sumAllLessonsWhichUserNeedToStudy += lessonsCount;
            }
            // Определяем количество доступных дней для изучения
            if (examSettings != null) {
                // Даты начала и конца изучения
                Calendar beginOfStudy = Calendar.getInstance();
                beginOfStudy.setTimeInMillis(examSettings.getStudyDate());
                Log.i(TAG, "Study date: " + examSettings.getStudyDate());
                Calendar endOfStudy = Calendar.getInstance();
                endOfStudy.setTimeInMillis(examSettings.getExamDate());
                // Определяем сколько уроков будет в день экзена
                int dayOfExam = endOfStudy.get(Calendar.DAY_OF_WEEK) - 1;
                if (dayOfExam == 0) {
                    dayOfExam = 7;
                }
                // Needs the sorted list to hold seven entries in Monday-first order, or the index
                // is out of range or names the wrong day.
                Day day = days.get(dayOfExam - 1);
                if (!day.isDayOff()) {
                    lessonsOnDayOfExam = day.getLessonsCount();
                }
                // Количество дней доступных для изучения
                daysAvailableToStudy = AppUtil.daysBetweenDates(beginOfStudy, endOfStudy);
                // An exam date before the study date gives a negative count, clamped so that the
                // test spacing below divides a non-negative number.
                if (daysAvailableToStudy < 0) {
                    daysAvailableToStudy = 0;
                }
                // Определяем сколько уроков может изучить пользователь в рамках заданных дат
                lessonsWhichUserCanLearn = calculateUserLessonsCount(days, beginOfStudy, endOfStudy);
                Log.i(TAG, "user days available: " + daysAvailableToStudy);
                Log.i(TAG, "user lessons available: " + lessonsWhichUserCanLearn);
                Log.i(TAG, "user lessons required: " + sumAllLessonsWhichUserNeedToStudy);
            } else {
                Log.e(TAG, "ExamSettings are null");
            }
            // Бронируем уроки для контрольных
            ArrayList<ExamTest> tests = new ArrayList<>(userExam.getTests());
            ArrayList<Calendar> testDates = new ArrayList<>();
            int bookedLessons = 0;
            // Only tests beyond the first two get midterm dates. With 5 tests, 3 dates are spaced
            // daysAvailableToStudy / 4 apart, counted from today's date: 20 days gives dates 5, 10
            // and 15 days out.
            if (tests.size() > 2) {
                int amountTestDays = tests.size() - 2;
                int daysBetween = daysAvailableToStudy / (amountTestDays + 1);
                Calendar currentDate = Calendar.getInstance();
                for (int i = 0; i < amountTestDays; i++) {
                    currentDate.add(Calendar.DATE, daysBetween);
                    // A clone is stored because currentDate keeps advancing on the next pass.
                    testDates.add((Calendar) currentDate.clone());
                    int dayNumber = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
                    if (dayNumber == 0) {
                        dayNumber = 7;
                    }
                    Day currentDay = days.get(dayNumber - 1);
                    //Если это не выходной день, то добавляем количество уроков
                    if (!currentDay.isDayOff()) {
                        // Each test date reserves its weekday's lessons so they are not counted as
                        // study capacity, unless that weekday is a day off.
                        bookedLessons += currentDay.getLessonsCount();
                    }
                }
            }
            // Забронировали уроки
            lessonsWhichUserCanLearn -= bookedLessons + lessonsOnDayOfExam;
            // Проверка - вдруг недостаточно уроков, чтобы сделать все
            // контрольные (включая финальный)
            if (lessonsWhichUserCanLearn < togetherSumAllTests) {
                Log.e(TAG, "Need more lessons to make tests");
            }
            // Проверка - вдруг недостаточно уроков, чтобы сделать указанное
            // пользователем количество уроков
            float lessonPerDayIndex;
            // With an index of 1 every free lesson slot gets one task, and required tasks beyond
            // the total slots are left without a day.
            if (lessonsWhichUserCanLearn < sumAllLessonsWhichUserNeedToStudy) {
                Log.e(TAG, "Available lessons less than required");
                lessonPerDayIndex = 1;
            } else {
                // E.g. 30 required and 60 available gives 0.5, so a 3-lesson day adds 1.5 to the
                // accumulator.
                lessonPerDayIndex = ((float)sumAllLessonsWhichUserNeedToStudy / (float)lessonsWhichUserCanLearn);
            }
            // Проверка пройдена
            Log.e(TAG, "It's all right!");
// К этому моменту в наличии дни, количество доступных дней и уроков, индекс урока
            // Итоговый массив доступных для изучения дней
            float indexCulc = 0;
            ArrayList<CalendarDay> realStudyDays = new ArrayList<>();
            // Первые сутки для изучения
            Calendar dateStart = Calendar.getInstance();
            dateStart.setTimeInMillis(examSettings.getStudyDate());
            int currentDayOfTheWeek = dateStart.get(Calendar.DAY_OF_WEEK) - 1;
            if (currentDayOfTheWeek == 0) {
                currentDayOfTheWeek = 7;
            }
            Log.i(TAG, "Day of study week: " + currentDayOfTheWeek);

            Calendar dateOfExam = Calendar.getInstance();
            dateOfExam.setTimeInMillis(examSettings.getExamDate());
            Calendar midtermDate = Calendar.getInstance();
            midtermDate.add(Calendar.DATE, daysAvailableToStudy/2);
            Day day = days.get(currentDayOfTheWeek - 1);
            // The study start date is handled before the loop and always gets START_STUDY with its
            // weekday's quota, since the loop begins on the following day.
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.setDate(dateStart.getTimeInMillis());
            calendarDay.setDayType(CalendarDay.START_STUDY);
            calendarDay.setExam_id(userExam.getId());
            if (day.isDayOff()) {
                calendarDay.setLessonsCountTotal(0);
                calendarDay.setLessonsToLearn(0);
            } else {
                // получаем количество уроков для изучения в день
                int countTotal = day.getLessonsCount();
                calendarDay.setLessonsCountTotal(countTotal);
                indexCulc += countTotal * lessonPerDayIndex;
                int toLearn = 0;
                // Takes the integer part of a non-negative accumulator and leaves the fraction for
                // the next day.
                while (indexCulc >= 1) {
                    indexCulc--;
                    toLearn++;
                }
                calendarDay.setLessonsToLearn(toLearn);
            }
            realStudyDays.add(calendarDay);
            // Clones keep the loop's date stepping from moving dateStart and dateOfExam.
            Calendar startDate = (Calendar) dateStart.clone();
            Calendar managedOfExam = (Calendar) dateOfExam.clone();
            // One and two days before the exam, which may lie in the month before it.
            Calendar dayBeforeExam = (Calendar) dateOfExam.clone();
            dayBeforeExam.add(Calendar.DATE, -1);
            Calendar twoDaysBeforeExam = (Calendar) dateOfExam.clone();
            twoDaysBeforeExam.add(Calendar.DATE, -2);
            // Основной цикл
            while (startDate.before(managedOfExam)) {
                startDate.add(Calendar.DATE, 1);
                currentDayOfTheWeek = startDate.get(Calendar.DAY_OF_WEEK) - 1;
                if (currentDayOfTheWeek == 0) {
                    currentDayOfTheWeek = 7;
                }
                day = days.get(currentDayOfTheWeek - 1);

                CalendarDay temp = new CalendarDay();
                temp.setDate(startDate.getTimeInMillis());
                temp.setExam_id(userExam.getId());

                // Проверка на контрольный день
                boolean testFinded = false;
                // Dates are compared by year, month and day so differing times of day do not
                // prevent a match.
                for (int i = 0; i < testDates.size(); i++) {
                    if ((startDate.get(Calendar.YEAR) == testDates.get(i).get(Calendar.YEAR))
                            && (startDate.get(Calendar.MONTH) == testDates.get(i).get(Calendar.MONTH))
                            && (startDate.get(Calendar.DATE) == testDates.get(i).get(Calendar.DATE))) {
                        temp.setDayType(CalendarDay.MIDTERM_EXAM);
                        testFinded = true;
                    }
                }
                // Это не контрольный день. Определяем режим работы.
                if (!testFinded){
                    if (day.isDayOff()) {
                        temp.setLessonsCountTotal(0);
                        temp.setLessonsToLearn(0);
                    } else {
                        // получаем количество уроков для изучения в день
                        int countTotal = day.getLessonsCount();
                        temp.setLessonsCountTotal(countTotal);
                        indexCulc += countTotal * lessonPerDayIndex;
                        int toLearn = 0;
                        while (indexCulc >= 1) {
                            indexCulc--;
                            toLearn++;
                        }
                        temp.setLessonsToLearn(toLearn);
                    }
                }else {
                    temp.setLessonsCountTotal(0);
                    temp.setLessonsToLearn(0);
                }
                // Если предпоследний день, то это день финального экзамена
                if ((startDate.get(Calendar.YEAR) == dayBeforeExam.get(Calendar.YEAR))
                        && (startDate.get(Calendar.MONTH) == dayBeforeExam.get(Calendar.MONTH))
                        && (startDate.get(Calendar.DATE) == dayBeforeExam.get(Calendar.DATE))) {
                    temp.setDayType(CalendarDay.FINAL_EXAM);
                    temp.setLessonsToLearn(0);
                } else if ((startDate.get(Calendar.YEAR) == twoDaysBeforeExam.get(Calendar.YEAR))
                        && (startDate.get(Calendar.MONTH) == twoDaysBeforeExam.get(Calendar.MONTH))
                        && (startDate.get(Calendar.DATE) == twoDaysBeforeExam.get(Calendar.DATE))) {
                    temp.setDayType(CalendarDay.NORMAL_DAY);
                    indexCulc += 0.5 ;
                    int toLearn = 0;
                    while (indexCulc >= 1) {
                        indexCulc--;
                        toLearn++;
                    }
                    temp.setLessonsToLearn(temp.getLessonsToLearn() + toLearn);
                } else if (temp.getDayType() != CalendarDay.MIDTERM_EXAM) {
                    temp.setDayType(CalendarDay.NORMAL_DAY);
                }
                // И если конечный день, то обрубаем
                if ((startDate.get(Calendar.YEAR) == managedOfExam.get(Calendar.YEAR))
                        && (startDate.get(Calendar.MONTH) == managedOfExam.get(Calendar.MONTH))
                        && (startDate.get(Calendar.DATE) == managedOfExam.get(Calendar.DATE) )) {
                    temp.setDayType(CalendarDay.NORMAL_DAY);
                    temp.setLessonsToLearn(0);
                    temp.setLessonsCountTotal(0);
                }
                realStudyDays.add(temp);
            }

            // Еще один список всех предметов
            ArrayList<TestSubjectController> subjectControllers = new ArrayList<>();
            // Заполняем его
            for (int i = 0; i < subjects.size(); i++) {
                ExamSubject subject = subjects.get(i);
                float subjectRate = 0;
                TestSubjectController controller = new TestSubjectController(new ArrayList<ExamSubjectTask>(subject.getTasks()));
                if (i == 0) {
                    // если первый, то рейт остается 0
                } else {
                    controller.setSubjectRate(subjectRate);
                    int sumOfLessons = 0;
                    for (int k = 0; k < i; k++) {
                        sumOfLessons += subjects.get(k).getTasks().size();
                    }
                    subjectRate = (float) sumOfLessons / subject.getTasks().size();
                    controller.setSubjectRate(subjectRate);
                }
                subjectControllers.add(controller);
            }
            // Итоговый список уроков для изучения
            ArrayList<ExamSubjectTask> tasksToStudy = new ArrayList<>();
            int counter = 0;
            int autostopper = 0;
            // Each round asks every controller in subject order, and each iterate() that returns
            // true contributes one task. The inner loop does not check counter, so a round can
            // overshoot the required count. autostopper ends the loop after at most 101 rounds
            // even if the controllers stop producing tasks.
            while (counter < sumAllLessonsWhichUserNeedToStudy) {
                for (int i = 0; i < subjectControllers.size(); i++) {
                    if (subjectControllers.get(i).iterate()) {
                        tasksToStudy.add(subjectControllers.get(i).getNextTask());
                        counter++;
                    }
                }
                if (autostopper == 100) {
                    break;
                }
                autostopper++;
            }

            //Create tests for midterms and final
            // Собственно добавляем предметы в дни
            int startFrom = 0;
            // Tasks are handed out in list order: each day takes its lessonsToLearn next tasks,
            // and once tasksToStudy is exhausted later days get fewer or none.
            for (int i = 0; i < realStudyDays.size(); i++) {
                CalendarDay dayA = realStudyDays.get(i);
                int lessonToLearn = dayA.getLessonsToLearn();
                ArrayList<ExamSubjectTask> tasks = new ArrayList<>();
                for (int j = 0; j < lessonToLearn; j++) {
                    if (startFrom < tasksToStudy.size()) {
                        tasks.add(tasksToStudy.get(startFrom));
                        startFrom++;
                    }
                }

                // testDates[j] pairs with tests[j + 1], and the last test goes to the final day.
                // With 5 tests, tests 1 to 3 fill midterm dates, test 4 is the final, and test 0
                // is placed on no day by this method.
                if (dayA.getDayType() == CalendarDay.MIDTERM_EXAM) {
                    ExamSubjectTask examtask = new ExamSubjectTask();

                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(dayA.getDate());

                    for (int j = 0; j < testDates.size(); j++) {
                        if (date.get(Calendar.YEAR) == testDates.get(j).get(Calendar.YEAR)
                                && date.get(Calendar.MONTH) == testDates.get(j).get(Calendar.MONTH)
                                && date.get(Calendar.DAY_OF_MONTH) == testDates.get(j).get(Calendar.DAY_OF_MONTH)) {
                            ExamTest test = tests.get(j+1);
                            examtask.setName(test.getName());
                            examtask.setPage(test.getPage());
                            examtask.setAssignment(test.getAssignment());
                            examtask.setComplete(false);
                            examtask.setExam_id(test.getExam_id());
                            examtask.setOrder_id(test.getOrder_id());
                            examtask.setPriority(0);
                            examtask.setSelected(false);
                            examtask.setUpdated(test.getUpdated());
                        }
                    }
                    tasks.add(examtask);
                } else if (dayA.getDayType() == CalendarDay.FINAL_EXAM) {
                    ExamSubjectTask examtask = new ExamSubjectTask();
                    // With no tests the final day gets no task, only its zero lessons.
                    if (tests.size() != 0) {
                        ExamTest test = tests.get(tests.size() - 1);
                        examtask.setName(test.getName());
                        examtask.setPage(test.getPage());
                        examtask.setAssignment(test.getAssignment());
                        examtask.setComplete(false);
                        examtask.setExam_id(test.getExam_id());
                        examtask.setOrder_id(test.getOrder_id());
                        examtask.setPriority(0);
                        examtask.setSelected(false);
                        examtask.setUpdated(test.getUpdated());

                        tasks.add(examtask);
                    }
                }
                dayA.setSubjectTasks(tasks);
            }

            // всё добавили, запоминаем
            UserSettingsSaver.saveCalendarDays(context, realStudyDays);

            // фикс рассчета
            UserSettingsSaver.saveCalendarCalculation(context);
            return true;
        } else
            return false;
    }



    /**
     * Returns true when capacity over the study period covers the required lessons. It skips the
     * preference check before the query and does not reserve midterm or exam-day lessons. A
     * missing exam gives false; missing settings leave both sums at 0, which gives true.
     */
    public static boolean isUserCanLearnAllLessons(Context context, int bookId){
        boolean result;
        List<Day> days = UserSettingsSaver.loadDaysList(context, bookId);
        // Сортируем их по порядку
        Collections.sort(days, (new LessonsCalculatorNew()).new DayComparator());
        // Получаем информацию о экзамене
        SavedExamSettings examSettings = UserSettingsSaver.loadMidtermResult(context, bookId);
        Exam userExam = null;
        try {
            userExam = HelperFactory.getHelper().getExamDAO().getExamByBookId(bookId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (userExam != null) {
            //get information about subjects
            ArrayList<ExamSubject> subjects = new ArrayList<>(userExam.getSubjects());
            int sumAllLessonsWhichUserNeedToStudy = 0;
            int lessonsWhichUserCanLearn = 0;
            if (examSettings != null) {
                for (int i = 0; i < subjects.size(); i++) {
                    ExamSubject subject = subjects.get(i);
                    ArrayList<ExamSubjectTask> tasks = new ArrayList<>(subject.getTasks());
                    // Проверяем прогресс
                    SubjectSettings progress = new ArrayList<>(examSettings.getMidternResult()).get(i);
                    int sumLessons = 0;
                    int sumTests = 0;
                    for (int j = 0; j < tasks.size(); j++) {
                        if (tasks.get(j).getPriority() == 0) {
                            sumLessons++;
                        } else {
                            sumTests++;
                        }
                    }
                    int lessonsCount = calculateLessonsCount(progress.getProgress(), sumLessons, sumTests);
                    sumAllLessonsWhichUserNeedToStudy += lessonsCount;
                }
            }
            // Определяем количество доступных дней для изучения
            if (examSettings != null) {
                // Даты начала и конца изучения
                Calendar beginOfStudy = Calendar.getInstance();
                beginOfStudy.setTimeInMillis(examSettings.getStudyDate());
                Calendar endOfStudy = Calendar.getInstance();
                endOfStudy.setTimeInMillis(examSettings.getExamDate());
                // Определяем сколько уроков пользователь может выучить
                lessonsWhichUserCanLearn = calculateUserLessonsCount(days, beginOfStudy, endOfStudy);
            } else {
                Log.e(TAG, "ExamSettings are null");
            }
            // Проверка - вдруг недостаточно уроков, чтобы сделать указанное
            // пользователем количество уроков
            if (lessonsWhichUserCanLearn < sumAllLessonsWhichUserNeedToStudy) {
                Log.e(TAG, "Available lessons less than required");
                result = false;
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Each configured weekday's lessons (zero on a day off) are multiplied by the per-weekday
     * amount that DaysController reports for the period. E.g. a Monday with 3 lessons and an
     * amount of 4 adds 12. Day ids outside 1 to 7 add nothing.
     */
    private static int calculateUserLessonsCount(List<Day> days, Calendar beginOfStudy, Calendar endOfStudy) {
        int lessonsWhichUserCanLearn = 0;
        // Получаем тип дней в заданном периоде
        DaysController dayType = AppUtil.getDayTypeFromPeriod(beginOfStudy, endOfStudy);

        Log.i(TAG, dayType.toString());
        // Рассчитываем сколько уроков пользователь может выучить
        for (int i = 0; i < days.size(); i++) {
            // Получаем информацию о текущем дне
            Day currentDay = days.get(i);
            int lessons = 0;
            if (!currentDay.isDayOff())
                lessons = currentDay.getLessonsCount();
            // 1 - понедельник, 7 - воскресенье
            switch (currentDay.getDayId()) {
                case 1:
                    lessonsWhichUserCanLearn += dayType.getMondayAmount()
                            * lessons;
                    break;
                case 2:
                    lessonsWhichUserCanLearn += dayType.getTuesdayAmount()
                            * lessons;
                    break;
                case 3:
                    lessonsWhichUserCanLearn += dayType.getWednesdayAmount()
                            * lessons;
                    break;
                case 4:
                    lessonsWhichUserCanLearn += dayType.getThursdayAmount()
                            * lessons;
                    break;
                case 5:
                    lessonsWhichUserCanLearn += dayType.getFridayAmount()
                            * lessons;
                    break;
                case 6:
                    lessonsWhichUserCanLearn += dayType.getSaturdayAmount()
                            * lessons;
                    break;
                case 7:
                    lessonsWhichUserCanLearn += dayType.getSundayAmount()
                            * lessons;
                    break;
                default:
                    break;
            }
        }
        return lessonsWhichUserCanLearn;
    }

    /**
     * Scales lessons plus tests by progress / 100 and truncates, e.g. progress 33 with 7 lessons
     * and 2 tests gives 9 * 33 / 100 = 2.97, which becomes 2.
     */
    private static int calculateLessonsCount(int progress, int lessons, int tests) {
        return (int) (((float) lessons + tests) * progress / 100);
    }

    /**
     * An inner (non-static) class, which is why callers create a LessonsCalculatorNew instance to
     * construct it; it sorts days by ascending id.
     */
    class DayComparator implements Comparator<Day> {

        @Override
        public int compare(Day daux, Day dauy) {
            return daux.getId() - dauy.getId();
        }
    }

}
