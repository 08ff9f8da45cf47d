/*
 * Collects a player's name, date of birth and gender and sends them as a personal-info profile
 * update. Three inputs feed one submit button: the name watcher and the Done/Next handler set
 * nameValid, the gender buttons set genderSelected and isMale, and the date picker fills the birth
 * date. Each of these re-checks that all three are present before enabling submit. When the
 * profile JSON passed in the fragment arguments marks the details verified, the form is filled
 * from it and locked, and the submit button is hidden.
 */
package com.ixbenex.games.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.fragment.app.Fragment;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends Fragment {

    View rootView;
    EditText nameInput, dobInput;
    TextView nameLabel, dobLabel;
    Button maleButton, femaleButton, submitButton;
    private Context context;
    private Animation buttonAnimation;
    /**
     * Raw JSON text from the "IntentData" argument, read in onCreateView and parsed by
     * prefillDetails.
     */
    private String intentData;
    /**
     * genderSelected is set by the gender buttons.
     */
    boolean nameValid = false, isMale = true, genderSelected = false;

    private AppUtils utils = AppUtils.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // getArguments() must return a bundle, so the fragment has to be created with arguments. A
        // missing "IntentData" key gives null here.
        intentData = getArguments().getString("IntentData");

        Log.e("Check_data ", "PersonalInfoFragment >>>>  Intent Data → " + intentData);

        rootView = inflater.inflate(R.layout.fragment_personal_info, container, false);

        context = container.getContext();

        // Loaded once and replayed on each submit tap.
        buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.buttonpressed);

        initViews();

        // Runs after initViews because it writes into the views and replaces the gender button
        // listeners set there.
        prefillDetails(intentData);

        Activity_UserProfile.exitOnBack = false;

        return rootView;
    }

    private void initViews() {

        nameInput = rootView.findViewById(R.id.edit_name);
        nameLabel = rootView.findViewById(R.id.txt_username);
        dobInput = rootView.findViewById(R.id.edit_dob);
        dobLabel = rootView.findViewById(R.id.txt_dob);
        maleButton = rootView.findViewById(R.id.male_user);
        femaleButton = rootView.findViewById(R.id.female_user);
        submitButton = rootView.findViewById(R.id.btn_submit);


        setSubmitEnabled(false);

        // With no input type and no focus, the keyboard stays away, so the date can only be
        // entered through the picker opened on click.
        dobInput.setInputType(InputType.TYPE_NULL);
        dobInput.setFocusable(false);

        dobInput.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            final Calendar calendar = Calendar.getInstance();
                                            int year = calendar.get(Calendar.YEAR);
                                            int month = calendar.get(Calendar.MONTH);
                                            int day = calendar.get(Calendar.DAY_OF_MONTH);

                                            // date picker dialog
                                            DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

                                                @Override
                                                public void onDateSet(DatePicker view, int year,
                                                                      int monthOfYear, int dayOfMonth) {

                                                    // The month is zero-based, hence the +1. Picking 5
                                                    // March 2000 gives monthOfYear 2 and the text
                                                    // "5/3/2000", without zero padding.
                                                    dobInput.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                                                    dobInput.setBackgroundResource(R.drawable.profile_bg_field);
                                                    dobLabel.setVisibility(View.VISIBLE);

                                                    // Submit also needs a valid name and a chosen
                                                    // gender, besides the date just set.
                                                    if (nameValid && genderSelected) {
                                                        setSubmitEnabled(true);
                                                    } else {
                                                        setSubmitEnabled(false);
                                                    }
                                                }
                                            };


                                            DatePickerDialog dialog = new DatePickerDialog(context,
                                                    R.style.MyDatePickerDialogTheme, dateListener, year, month, day);

                                            Calendar calendarmax = Calendar.getInstance();
                                            // Subtracting 18 years from the current moment makes
                                            // every later day unpickable, so the chosen birth date
                                            // is always at least 18 years back. The picker itself
                                            // opens on today's date.
                                            calendarmax.add(Calendar.YEAR, -18);

                                            dialog.getDatePicker().setMaxDate(calendarmax.getTimeInMillis());
                                            dialog.show();

                                        }
                                    }
        );

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                nameInput.setVisibility(View.VISIBLE);

                // Text plus a chosen gender re-checks the date. Text without a gender only marks
                // the name valid and styles the field. Empty text clears nameValid and disables
                // submit.
                if (s.length() > 0 && genderSelected) {

                    nameInput.setBackgroundResource(R.drawable.profile_bg_field);
                    nameLabel.setVisibility(View.VISIBLE);


                    if (!utils.isBlank(dobInput.getText().toString().trim())) {
                        setSubmitEnabled(true);
                    } else {
                        setSubmitEnabled(false);
                    }

                    // Length is checked untrimmed here, so a name of only spaces still sets
                    // nameValid. The Done/Next handler and the gender buttons check the trimmed
                    // text.
                    nameValid = true;
                } else if (s.length() > 0) {

                    nameValid = true;
                    nameInput.setBackgroundResource(R.drawable.profile_bg_field);
                    nameLabel.setVisibility(View.VISIBLE);

                } else {

                    nameValid = false;

                    nameLabel.setVisibility(View.GONE);
                    nameInput.setBackgroundResource(R.drawable.profile_fullbg_field);

                    setSubmitEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameInput.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Uses the same three branches as the watcher, but on trimmed text, for both Done
                // and Next.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {


                    if (!utils.isBlank(nameInput.getText().toString().trim()) && genderSelected) {

                        nameInput.setBackgroundResource(R.drawable.profile_bg_field);
                        nameLabel.setVisibility(View.VISIBLE);


                        if (!utils.isBlank(dobInput.getText().toString().trim())) {

                            setSubmitEnabled(true);

                        } else {

                            setSubmitEnabled(false);
                        }

                        nameValid = true;
                    } else if (!utils.isBlank(nameInput.getText().toString().trim())) {
                        nameValid = true;
                        nameInput.setBackgroundResource(R.drawable.profile_bg_field);
                        nameLabel.setVisibility(View.VISIBLE);
                    } else {

                        nameValid = false;

                        nameInput.setBackgroundResource(R.drawable.profile_fullbg_field);

                        setSubmitEnabled(false);
                    }


                }


                // Returning false lets the default action still run, such as moving focus on Next.
                return false;
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                submitButton.startAnimation(buttonAnimation);
                // isMale decides the value. Every path that enables submit first requires
                // genderSelected, so a gender has been tapped by the time this runs.
                String gender = "";

                if (isMale) {
                    gender = "male";
                } else {
                    gender = "female";
                }


                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "personalInfo");
                    // All three values are sent trimmed under "UPI" with type "personalInfo". The
                    // dob keeps the d/m/yyyy text built by the picker.
                    jsonObject.put("name", nameInput.getText().toString().trim());
                    jsonObject.put("dob", dobInput.getText().toString().trim());
                    jsonObject.put("gender", gender);
                    ApiClient.send(jsonObject, "UPI");
                } catch (Exception e) {
                    // Errors while building or sending are only logged. The button stays enabled,
                    // so it can be tapped again.
                    e.printStackTrace();
                }

            }
        });


        maleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Tapping a gender sets this flag.
                genderSelected = true;
                setGenderSelected(true);

                // The gender buttons check the trimmed name and date text directly rather than
                // nameValid.
                if (utils.isBlank(dobInput.getText().toString().trim()) || utils.isBlank(nameInput.getText().toString().trim())) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }

            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                genderSelected = true;

                // false selects female in setGenderSelected.
                setGenderSelected(false);

                if (utils.isBlank(dobInput.getText().toString().trim()) || utils.isBlank(nameInput.getText().toString().trim())) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }


            }
        });
    }

    private void prefillDetails(String data) {

        try {

            // Expected shape: an outer object whose "data" value is itself a JSON string holding a
            // "personalDetails" object with verifyStatus, name, dob and gender.
            JSONObject jsonObject = new JSONObject(data);

            jsonObject = new JSONObject(jsonObject.getString("data"));

            jsonObject = jsonObject.getJSONObject("personalDetails");

            // Any missing key or malformed level throws a JSONException, caught below. The form
            // then stays editable as initViews set it up.
            if (jsonObject.getInt("verifyStatus") == 1) {
                nameInput.setText(jsonObject.getString("name"));
                nameInput.setEnabled(false);

                dobInput.setText(jsonObject.getString("dob"));
                dobInput.setEnabled(false);
                dobInput.setBackgroundResource(R.drawable.profile_bg_field);
                dobLabel.setVisibility(View.VISIBLE);

                // Any gender text other than "male", ignoring case, shows female.
                setGenderSelected(jsonObject.getString("gender").equalsIgnoreCase("male"));

                // Removing the listeners makes the gender buttons inert once the details are
                // verified. genderSelected is not set here.
                maleButton.setOnClickListener(null);
                femaleButton.setOnClickListener(null);

                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                submitButton.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag means male: true highlights the male button and sets isMale, and false highlights
     * the female button. genderSelected is left to the callers.
     */
    private void setGenderSelected(boolean enable) {


        if (enable) {
            isMale = true;
            maleButton.setBackgroundResource(R.drawable.btn_male_selct);
            femaleButton.setBackgroundResource(R.drawable.btn_female);

        } else {
            isMale = false;
            maleButton.setBackgroundResource(R.drawable.btn_male);
            femaleButton.setBackgroundResource(R.drawable.btn_female_select);

        }
    }

    /**
     * The enabled state and the background change together, so the green drawable always means the
     * button is clickable.
     */
    private void setSubmitEnabled(boolean enable) {
        if (enable) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.pay_now_green_button);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.btn_emailvarify);
        }
    }

}
