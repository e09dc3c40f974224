/*
 * Implements a full-width popup window that shows a student's name and six action entries. Each
 * entry forwards the current student to the matching StudentActionListener method. setStudent must
 * be called before an action is tapped. While the student is null, a tap throws an
 * IllegalArgumentException rather than calling the listener. A translucent dismiss view fades in
 * on show and starts fading out on dismiss, and tapping it closes the popup.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Student;

public class StudentActionPopup extends PopupWindow {

    /**
     * A null student throws a NullPointerException at getName. The stored student is the one
     * passed to every later action tap.
     */
    public void setStudent(Student student) {
        this.student = student;
        nameView.setText(student.getName());
    }

    /**
     * One callback per action entry in the popup, each given the student set through setStudent.
     */
    public static interface StudentActionListener {
        public void onXskcClick(Student student);

        public void onScjaClick(Student student);

        public void onHfjlClick(Student student);

        public void onGtClick(Student student);

        public void onDpClick(Student student);

        public void onCjglClick(Student student);
    }

    /**
     * Implements every callback as a no-op, so callers can override only the actions they handle.
     */
    public static class StudentActionAdapter implements StudentActionListener {

        @Override
        public void onDpClick(Student student) {
        }

        @Override
        public void onScjaClick(Student student) {
        }

        @Override
        public void onHfjlClick(Student student) {
        }

        @Override
        public void onXskcClick(Student student) {
        }

        @Override
        public void onGtClick(Student student) {
        }

        @Override
        public void onCjglClick(Student student) {
        }

    }

    /**
     * Raises the dismiss view's alpha from 0 to 0.3 over 1.5 s when the popup is shown.
     */
    private com.nineoldandroids.animation.ObjectAnimator fadeInAnimator;
    private com.nineoldandroids.animation.AnimatorSet dismissAnimator;
    private TextView cjglView;
    private TextView gtView;
    private TextView xskcView;
    private TextView hfjlView;
    private TextView scjaView;
    private TextView dpView;
    private TextView nameView;
    private View dismissView;
    private Student student;

    public StudentActionPopup(Context context, final StudentActionListener listener) {
        super(context, null, R.style.popoupStyle);
        setContentView(LayoutInflater.from(context).inflate(R.layout.pop_item_student, null));
        dismissView = getContentView().findViewById(R.id.dissmissView);
        // The reverse fade, alpha from 0.3 to 0 over 1.5 s, wrapped in an AnimatorSet and started
        // by dismiss().
        com.nineoldandroids.animation.ObjectAnimator  alha= com.nineoldandroids.animation.ObjectAnimator.ofFloat(dismissView, "alpha", new float[]{0.3f, 0.0f});
        dismissAnimator = new com.nineoldandroids.animation.AnimatorSet();
        dismissAnimator.play(alha);
        dismissAnimator.setDuration(1500L);
        fadeInAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(dismissView, "alpha", new float[]{0.0f, 0.3f});
        fadeInAnimator.setDuration(1500L);
        // Tapping the translucent area calls the overridden dismiss, which starts the fade-out as
        // well.
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        nameView = (TextView) getContentView().findViewById(R.id.student_name);
        dpView = (TextView) getContentView().findViewById(R.id.pop_item_student_dp);
        dpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate.isTrue(false, ...) always throws an IllegalArgumentException with the
                // "student must init" message. The same check guards each of the six entries.
                if (student != null) {
                    listener.onDpClick(student);
                } else {
                    org.apache.commons.lang3.Validate.isTrue(false, "student must init", "");
                }
            }
        });
        scjaView = (TextView) getContentView().findViewById(R.id.pop_item_student_scja);
        scjaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student != null) {
                    listener.onScjaClick(student);
                } else {
                    org.apache.commons.lang3.Validate.isTrue(false, "student must init", "");
                }
            }
        });
        hfjlView = (TextView) getContentView().findViewById(R.id.pop_item_student_hfjl);
        hfjlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student != null) {
                    listener.onHfjlClick(student);
                } else {
                    org.apache.commons.lang3.Validate.isTrue(false, "student must init", "");
                }
            }
        });
        xskcView = (TextView) getContentView().findViewById(R.id.pop_item_student_xskc);
        xskcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student != null) {
                    listener.onXskcClick(student);
                } else {
                    org.apache.commons.lang3.Validate.isTrue(false, "student must init", "");
                }
            }
        });
        gtView = (TextView) getContentView().findViewById(R.id.pop_item_student_gt);
        gtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student != null) {
                    listener.onGtClick(student);
                } else {
                    org.apache.commons.lang3.Validate.isTrue(false, "student must init", "");
                }
            }
        });
        cjglView = (TextView) getContentView().findViewById(R.id.pop_item_student_cjgl);
        cjglView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student != null) {
                    listener.onCjglClick(student);
                } else {
                    org.apache.commons.lang3.Validate.isTrue(false, "student must init", "");
                }
            }
        });
        // The popup is focusable, and touches outside it are delivered so the window can react to
        // them.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window's enter and exit animation comes from a style, and runs alongside the alpha
        // animators.
        setAnimationStyle(R.style.popupwindow_animation);
    }

    @Override
    public void dismiss() {
        // Starts the fade-out and removes the window at once, without waiting for the 1.5 s
        // animation to finish.
        dismissAnimator.start();
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The fade-in starts only after the window is shown.
        super.showAtLocation(parent, gravity, x, y);
        fadeInAnimator.start();
    }

}
