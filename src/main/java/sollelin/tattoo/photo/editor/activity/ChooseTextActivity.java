/*
 * Lets the user type text, choose a font from a spinner and a color from a picker dialog, with
 * each choice applied at once to a preview view. Tapping the bottom layout returns the text, color
 * and font index to the caller with RESULT_OK, under the extras "TEXT", "TEXT_COLOR" and
 * "TEXT_TYPEFACE_POS". Closing through the close button or the top area finishes without setting a
 * result.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import sollelin.tattoo.photo.editor.R;

public class ChooseTextActivity extends AppCompatActivity implements View.OnClickListener {
	ImageView closeButton;

	View topView;

	EditText inputText;
	Spinner styleSpinner;
	LinearLayout bottomLayout;

	Button colorButton;

	public TextView previewText;

	/**
	 * These are static, so the last text, color and font survive across launches of this screen
	 * while the process lives. textColor starts as white, the preview's color in the layout, until a
	 * color is picked.
	 */
	public static String text = "";
	public static int textColor = Color.WHITE;
	/**
	 * Index into both Constants.fontNames and Constants.fontFiles. It starts at 0 and is updated
	 * on each spinner selection.
	 */
	public static int typefacePosition;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtext);

		// Init views
		initViews();
		// Each launch starts the input and preview at "Hello" rather than at the saved static
		// text.
		inputText.setText("Hello");
		previewText.setText("Hello");

		// Set adapter to the spinner
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(ChooseTextActivity.this,
				android.R.layout.simple_spinner_item, Constants.fontNames);
		// The spinner shows one entry per name in Constants.fontNames.
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		styleSpinner.setAdapter(spinnerAdapter);

		// Set listener to the spinner
		styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				typefacePosition = position;
				// Fonts load from the assets folder "style/", so Constants.fontFiles must line up
				// with fontNames index by index.
				previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + Constants.fontFiles[position]));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The preview mirrors the whole current input on every edit, including when the
				// input becomes empty.
				previewText.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Must run before anything else in onCreate that touches the views, since every field here
	 * starts out null.
	 */
	private void initViews() {
		closeButton = findViewById(R.id.img_closeaddtext);
		topView = findViewById(R.id.view_topaddtext);
		inputText = findViewById(R.id.edt_addtext);
		previewText = findViewById(R.id.txt_previewaddtext);
		colorButton = findViewById(R.id.btn_coloraddtext);
		styleSpinner = findViewById(R.id.spn_textStyle);
		bottomLayout = findViewById(R.id.layout_addtextBottom);

		// The activity handles all four clicks itself and routes them by view id in onClick.
		closeButton.setOnClickListener(this);
		topView.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_closeaddtext:
			finish();
			overridePendingTransition(R.anim.stay, R.anim.slide_down);
			break;

		case R.id.view_topaddtext:
			finish();
			overridePendingTransition(R.anim.stay, R.anim.slide_down);
			break;
		case R.id.btn_coloraddtext:
			showColorPicker();
			break;
		case R.id.layout_addtextBottom:
			finishWithText();
			break;

		default:
			break;
		}
	}

	/**
	 * Only a non-empty input produces a result. An empty one shows a toast and keeps the screen
	 * open.
	 */
	private void finishWithText() {
		try {
			text = inputText.getText().toString();
			// Text made only of spaces is not empty, so it passes this check and is returned.
			if (!text.equalsIgnoreCase("")) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("TEXT", text);
				// If no color was ever picked, this sends the static default, white.
				resultIntent.putExtra("TEXT_COLOR", textColor);
				resultIntent.putExtra("TEXT_TYPEFACE_POS", typefacePosition);
				setResult(RESULT_OK, resultIntent);
				finish();
				overridePendingTransition(R.anim.stay, R.anim.slide_down);
			} else {
				ToastHelper.showToast(getApplicationContext(), "Please Add Text First");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showColorPicker() {
		// The picker always opens at red, not at the color last chosen.
		int initialColor = Color.RED;
		try {
			ColorPickerDialogBuilder.with(this).setTitle("Choose color").initialColor(initialColor)
					.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
					.setColorChangeListener(new ColorChangeListener() {

						@Override
						public void onColorChanged(int color) {

						}
					}).setPositiveButton("Done", new ColorPickerClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
							// Only Done updates the preview and textColor. Cancel dismisses the
							// dialog and leaves both unchanged.
							previewText.setTextColor(selectedColor);
							textColor = selectedColor;
							dialog.dismiss();
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).build().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
