/*
 * Stores a school, two students and three follow messages, then opens the student list and checks
 * one row per student: the name, the class and section labels, the unread count and a preview of
 * the latest message. It then checks that tapping a row opens MainFollowActivity for that student,
 * with the student's name as its title. Sara has two messages with read state 1 and Omar has one
 * with state 2, so the test fixes which state counts as unread.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.FollowMessage;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.model.Student;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ShowAllStudentsActivityTest extends AppTest {

    @Test
    public void rowsShowEachStudentWithUnreadCountAndLastMessageAndTapOpensItsMessages() {
        SchoolDbHelper db = new SchoolDbHelper(RuntimeEnvironment.getApplication());
        db.saveSchool(new School());
        db.saveStudent(student("7", "Sara", "Fourth", "Girls"));
        db.saveStudent(student("8", "Omar", "Fifth", "Boys"));
        // Read state 1 counts as unread: Sara's two messages give the count 2 checked below, while
        // Omar's single state-2 message leaves his count hidden.
        db.saveFollowMessage(message("1", "7", "1", "2024-01-01", "old"), "1");
        // This is Sara's message with the newest date, so it is the one previewed; its first 20
        // characters plus three dots give "The school trip is o...".
        db.saveFollowMessage(message("2", "7", "1", "2024-01-02", "The school trip is on Sunday morning"), "2");
        db.saveFollowMessage(message("3", "8", "2", "2024-01-01", "Absent today"), "1");

        ShowAllStudentsActivity list = Robolectric.buildActivity(ShowAllStudentsActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.students_recycler);
        View sara = row(recycler, 0);
        View omar = row(recycler, 1);

        assertEquals("Sara", text(sara, R.id.studentItemName));
        assertEquals(list.getString(R.string.label_class) + ": Fourth", text(sara, R.id.studentItemClass));
        assertEquals(list.getString(R.string.label_sectoion) + ": (Girls)", text(sara, R.id.studentItemSection));
        assertEquals("2", text(sara, R.id.studentItemMessageCount));
        assertEquals(View.VISIBLE, sara.findViewById(R.id.studentItemMessageCount).getVisibility());
        assertEquals("The school trip is o...", text(sara, R.id.studentItemShortText));

        // A 12-character text is shorter than the 20-character cut, so it is kept whole but still
        // gets the dots.
        assertEquals("Absent today...", text(omar, R.id.studentItemShortText));
        assertEquals(View.GONE, omar.findViewById(R.id.studentItemMessageCount).getVisibility());

        sara.performClick();
        Intent open = assertStarted(list, MainFollowActivity.class);
        // The student id is stored as the String "7" but must reach the follow screen as the int
        // 7.
        assertEquals(7, open.getIntExtra("st_id", 0));
        assertEquals("Sara", open.getStringExtra("st_name"));
        MainFollowActivity follow = Robolectric.buildActivity(MainFollowActivity.class, open).setup().get();
        assertEquals("Sara", follow.getSupportActionBar().getTitle());
    }


    private static Student student(String id, String name, String cls, String section) {
        Student s = new Student();
        s.setStudentId(id);
        s.setStudentName(name);
        s.setStudentClsName(cls);
        s.setStudentBrName(section);
        s.setStudentPhoto("");
        return s;
    }

    private static FollowMessage message(String id, String studentId, String readState, String date, String text) {
        FollowMessage m = new FollowMessage();
        m.setMsgId(id);
        m.setMsgStudentId(studentId);
        m.setMsgReadState(readState);
        m.setMsgSendDate(date);
        m.setMsgText(text);
        // Absence state and type are the same for every message here, so only id, student, read
        // state, date and text vary.
        m.setMsgAbsenceState("-1");
        m.setMsgType("2");
        return m;
    }
}
