package au.eldevio.eresearch.napacapp.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import au.eldevio.eresearch.napacapp.R;

/**
 * Shows how to fill in the questionnaire; opened from Form's menu.
 */
public class Instruction extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
    }
}
