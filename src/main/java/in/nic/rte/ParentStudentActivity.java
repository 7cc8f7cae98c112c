/*
 * Shows the activity_parent_student layout; the class implements View.OnClickListener, but its
 * onClick does nothing with any click.
 */
package in.nic.rte;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ParentStudentActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_student);
    }

}
