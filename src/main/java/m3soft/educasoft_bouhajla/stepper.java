/*
 * Walks through the string array stepper_steps one entry per tap of next, starting at index 0, and
 * closes the screen once the index passes the last entry.
 */
package m3soft.educasoft_bouhajla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// la présentation du premier lancement : une étape à la fois, fermée après la dernière
public class stepper extends AppCompatActivity {
    /**
     * Index of the step on screen; it is a field so the click listener can advance it.
     */
    int step = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stepper);

        final String[] steps = getResources().getStringArray(R.array.stepper_steps);
        final TextView text = (TextView) findViewById(R.id.step);
        Button next = (Button) findViewById(R.id.next);
        text.setText(steps[step]);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step++;
                // E.g. with 3 steps, taps move the index from 0 to 1 and then to 2, and the third
                // tap makes it 3, which finishes the screen.
                if (step < steps.length) {
                    text.setText(steps[step]);
                } else {
                    finish();
                }
            }
        });
    }
}
