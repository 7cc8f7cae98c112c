/*
 * Shows a vector of School objects as list rows, inflating one row layout per position and filling
 * its four text fields with the school's name, medium, address and catchment area. Each row's
 * button carries its School as a tag and sends clicks to the hosting activity, which can read the
 * tag to tell which school was pressed. Odd positions (1, 3, 5, …) get an off-yellow background,
 * while even positions keep the layout's own background, so rows alternate.
 */
package in.nic.rte.n;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import in.nic.rte.OnlineApplySchoolSelectActivity;
import in.nic.rte.R;

import java.util.Vector;

public class SchoolListAdapter extends ArrayAdapter<School> {

	private final Context context;
	/**
	 * This is the same vector handed to the ArrayAdapter superclass, and getView reads the row's
	 * School from it by position.
	 */
	Vector<School> schools;

	public SchoolListAdapter(Context context, Vector<School> schools) {
		super(context, R.layout.list_view_schools, schools);
		this.context = context;
		this.schools=schools;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated for each position without attaching it to the parent, and
		// convertView is not consulted.
		View rowView = inflater.inflate(R.layout.list_view_schools, null, false);

		School school=schools.get(position);
		TextView txtSchName = rowView.findViewById(R.id.lv_schools_schname);
		TextView txtMedium = rowView.findViewById(R.id.lv_schools_medium);
		TextView txtSchAddress = rowView.findViewById(R.id.lv_schools_schaddress);
		TextView txtCatchMent = rowView.findViewById(R.id.lv_schools_catchmentarea);
		Button button=rowView.findViewById(R.id.lv_schools_btnDelete);
		// One listener serves every row, so the tag is how the click handler learns which School
		// the pressed button belongs to.
		button.setTag(school);
		// The context must be an OnlineApplySchoolSelectActivity, or this cast throws
		// ClassCastException.
		button.setOnClickListener((OnlineApplySchoolSelectActivity)context);
		txtSchName.setText(school.name);
		txtSchAddress.setText(school.address);
		txtMedium.setText(school.medium);
		txtCatchMent.setText(school.catchmentArea);

		//change row color
		if (position % 2 != 0)
			rowView.setBackgroundColor(context.getResources().getColor(R.color.colorOffYellow));

		return rowView;
	}
}
