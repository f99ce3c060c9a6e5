/*
 * Activity that only inflates R.layout.activity_user_instruction when created; it keeps no state,
 * wires no views and returns no result.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import evdenix.mindactivation.generalknowledge.smartquiz.R;

public class UserInstruction extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_instruction);

    }
}
