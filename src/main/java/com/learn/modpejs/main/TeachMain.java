/*
 * Shows a lesson menu and opens the chosen lesson. onCreate inflates R.layout.teach, looks up
 * forty-nine clickable rows and gives all of them one shared LessonClickListener. The listener
 * compares the clicked view by reference with the row fields to pick a target activity, a lesson
 * file name under the "lesson" extra and, for later groups, a "color" extra. Rows one to five go
 * to Lesson1Activity with no color, and every other row goes to Lesson2Activity. The fields are
 * written only in onCreate, so the listener works only once onCreate has run.
 */
package com.learn.modpejs.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.learn.modpejs.BaseActivity;
import com.learn.modpejs.R;

	public class TeachMain extends BaseActivity
	{
		
		
		/**
		 * Rows for the regexp, object, error and strict topics. Each is found in onCreate and
		 * compared by identity in LessonClickListener, so two fields holding the same view would
		 * both open whichever branch is tested first.
		 */
		private LinearLayout 
		lregexp,
		objectOne,
		objectTwo,
		objectThree,
		objectFour,
		objectFive,
		objectSix,
		objectSeven,
		errorOne,
		errorTwo,
		errorThree,
		strict;

		/**
		 * Order matters here: setContentView must run before the findViewById calls, or every
		 * lookup returns null and the first setOnClickListener call throws NullPointerException.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			 adrt.ADRTLogCatReader.onContext(this, "com.aide.ui");
	        super.onCreate(savedInstanceState);
			setContentView(R.layout.teach);
			
		// Each id from R.layout.teach is cast to LinearLayout; a view of another type under one of
		// these ids would throw ClassCastException here.
		lessonOne =  (LinearLayout)findViewById(R.id.learn_one);
		lessonTwo =  (LinearLayout)findViewById(R.id.learn_two);
		lessonThree =  (LinearLayout)findViewById(R.id.learn_three);
		lessonFour =  (LinearLayout)findViewById(R.id.learn_four);
		lessonFive =  (LinearLayout)findViewById(R.id.learn_five);
		lessonSix =  (LinearLayout)findViewById(R.id.learn_six);
		lessonSeven =  (LinearLayout)findViewById(R.id.learn_seven);
		lessonEight =  (LinearLayout)findViewById(R.id.learn_eight);
		lessonNine =  (LinearLayout)findViewById(R.id.learn_nine);
		lessonTen =  (LinearLayout)findViewById(R.id.learn_ten);
		lessonEleven =  (LinearLayout)findViewById(R.id.learn_eleven);
		lessonTwelve =  (LinearLayout)findViewById(R.id.learn_twelve);
		lessonThirteen =  (LinearLayout)findViewById(R.id.learn_thirteen);
		lessonFourteen =  (LinearLayout)findViewById(R.id.learn_fourteen);
		lessonFifteen =  (LinearLayout)findViewById(R.id.learn_fifteen);
		lessonSixteen =  (LinearLayout)findViewById(R.id.learn_sixteen);
		lessonSeventeen =  (LinearLayout)findViewById(R.id.learn_seventeen);
		lessonEighteen =  (LinearLayout)findViewById(R.id.learn_eighteen);
		lessonNineteen =  (LinearLayout)findViewById(R.id.learn_nineteen);
		lessonTwenty =  (LinearLayout)findViewById(R.id.learn_twenty);
		lessonTwentyOne =  (LinearLayout)findViewById(R.id.learn_twenty_one);
		lessonTwentyTwo =  (LinearLayout)findViewById(R.id.learn_twenty_two);
		lessonTwentyThree =  (LinearLayout)findViewById(R.id.learn_twenty_three);
		lessonTwentyFour =  (LinearLayout)findViewById(R.id.learn_twenty_four);
		lessonTwentyFive =  (LinearLayout)findViewById(R.id.learn_twenty_five);
		lessonTwentySix =  (LinearLayout)findViewById(R.id.learn_twenty_six);
		lessonTwentySeven =  (LinearLayout)findViewById(R.id.learn_twenty_seven);
		lessonTwentyEight =  (LinearLayout)findViewById(R.id.learn_twenty_eight);
		lessonTwentyNine =  (LinearLayout)findViewById(R.id.learn_twenty_nine);
		lessonThirty =  (LinearLayout)findViewById(R.id.learn_thirty);
		lessonThirtyOne =  (LinearLayout)findViewById(R.id.learn_thirty_one);
		lessonThirtyTwo =  (LinearLayout)findViewById(R.id.learn_thirty_two);
		lessonThirtyThree =  (LinearLayout)findViewById(R.id.learn_thirty_three);
		lessonThirtyFour =  (LinearLayout)findViewById(R.id.learn_thirty_four);
		lessonThirtyFive = (LinearLayout)findViewById(R.id.learn_thirty_five);
		lessonThirtySix = (LinearLayout)findViewById(R.id.learn_thirty_six);
		lessonThirtySeven = (LinearLayout)findViewById(R.id.learn_thirty_seven);
		// The topic rows get no number in their names; their lesson files are chosen by name in
		// the innermost branch of onClick.
		lregexp= (LinearLayout) findViewById(R.id.learn_regexp);
		objectOne= (LinearLayout) findViewById(R.id.learn_object1);
		objectTwo= (LinearLayout) findViewById(R.id.learn_object2);
		objectThree= (LinearLayout) findViewById(R.id.learn_object3);
		objectFour= (LinearLayout) findViewById(R.id.learn_object4);
		objectFive= (LinearLayout) findViewById(R.id.learn_object5);
		objectSix= (LinearLayout) findViewById(R.id.learn_object6);
		objectSeven= (LinearLayout) findViewById(R.id.learn_object7);
		errorOne= (LinearLayout) findViewById(R.id.learn_err1);
		errorTwo= (LinearLayout) findViewById(R.id.learn_err2);
		errorThree= (LinearLayout) findViewById(R.id.learn_err3);
		strict= (LinearLayout) findViewById(R.id.learn_strict);
		
		// One listener instance serves all rows and tells them apart in onClick by which field the
		// clicked view is.
		LessonClickListener lessonClickListener=new LessonClickListener();
		
		// Registering a row here is what makes it open a lesson; a row looked up above but not
		// registered would never reach onClick.
		lessonOne.setOnClickListener(lessonClickListener);
		lessonTwo.setOnClickListener(lessonClickListener);
		lessonThree.setOnClickListener(lessonClickListener);
		lessonFour.setOnClickListener(lessonClickListener);
		lessonFive.setOnClickListener(lessonClickListener);
		lessonSix.setOnClickListener(lessonClickListener);
		lessonSeven.setOnClickListener(lessonClickListener);
		lessonEight.setOnClickListener(lessonClickListener);
		lessonNine.setOnClickListener(lessonClickListener);
		lessonTen.setOnClickListener(lessonClickListener);
		lessonEleven.setOnClickListener(lessonClickListener);
		lessonTwelve.setOnClickListener(lessonClickListener);
		lessonThirteen.setOnClickListener(lessonClickListener);
		lessonFourteen.setOnClickListener(lessonClickListener);
		lessonFifteen.setOnClickListener(lessonClickListener);
		lessonSixteen.setOnClickListener(lessonClickListener);
		lessonSeventeen.setOnClickListener(lessonClickListener);
		lessonEighteen.setOnClickListener(lessonClickListener);
		lessonNineteen.setOnClickListener(lessonClickListener);
		lessonTwenty.setOnClickListener(lessonClickListener);
		lessonTwentyOne.setOnClickListener(lessonClickListener);
		lessonTwentyTwo.setOnClickListener(lessonClickListener);
		lessonTwentyThree.setOnClickListener(lessonClickListener);
		lessonTwentyFour.setOnClickListener(lessonClickListener);
		lessonTwentyFive.setOnClickListener(lessonClickListener);
		lessonTwentySix.setOnClickListener(lessonClickListener);
		lessonTwentySeven.setOnClickListener(lessonClickListener);
		lessonTwentyEight.setOnClickListener(lessonClickListener);
		lessonTwentyNine.setOnClickListener(lessonClickListener);
		lessonThirty.setOnClickListener(lessonClickListener);
		lessonThirtyOne.setOnClickListener(lessonClickListener);
		lessonThirtyTwo.setOnClickListener(lessonClickListener);
		lessonThirtyThree.setOnClickListener(lessonClickListener);
		lessonThirtyFour.setOnClickListener(lessonClickListener);
		lessonThirtyFive.setOnClickListener(lessonClickListener);
		lessonThirtySix.setOnClickListener(lessonClickListener);
		lessonThirtySeven.setOnClickListener(lessonClickListener);
		lregexp.setOnClickListener(lessonClickListener);
		objectOne.setOnClickListener(lessonClickListener);
		objectTwo.setOnClickListener(lessonClickListener);
		objectThree.setOnClickListener(lessonClickListener);
		objectFour.setOnClickListener(lessonClickListener);
		objectFive.setOnClickListener(lessonClickListener);
		objectSix.setOnClickListener(lessonClickListener);
		objectSeven.setOnClickListener(lessonClickListener);
		errorOne.setOnClickListener(lessonClickListener);
		errorTwo.setOnClickListener(lessonClickListener);
		errorThree.setOnClickListener(lessonClickListener);
		strict.setOnClickListener(lessonClickListener);
		
		}

		/**
		 * Lesson rows one to thirty-seven, declared after onCreate but written only by it. The
		 * number in each name matches the lesson_N.learn file its click sends.
		 */
		private LinearLayout 
		lessonOne, 
		lessonTwo, 
		lessonThree, 
		lessonFour, 
		lessonFive, 
		lessonSix, 
		lessonSeven, 
		lessonEight, 
		lessonNine, 
		lessonTen, 
		lessonEleven, 
		lessonTwelve, 
		lessonThirteen, 
		lessonFourteen, 
		lessonFifteen, 
		lessonSixteen, 
		lessonSeventeen, 
		lessonEighteen, 
		lessonNineteen, 
		lessonTwenty, 
		lessonTwentyOne, 
		lessonTwentyTwo, 
		lessonTwentyThree, 
		lessonTwentyFour, 
		lessonTwentyFive, 
		lessonTwentySix, 
		lessonTwentySeven,
		lessonTwentyEight, 
		lessonTwentyNine, 
		lessonThirty, 
		lessonThirtyOne, 
		lessonThirtyTwo, 
		lessonThirtyThree, 
		lessonThirtyFour,
		lessonThirtyFive,
		lessonThirtySix,
		lessonThirtySeven;
		
		/**
		 * Inner, non-static class, so it can read TeachMain's row fields and use TeachMain.this
		 * and startActivity on the enclosing activity.
		 */
		class LessonClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v)
			{
				Intent intent;
				try {
					// The target is resolved by name at run time. Lesson1Activity is the default
					// and is kept only when the view is one of the first five rows.
					intent = new Intent(TeachMain.this, Class.forName("com.learn.modpejs.main.Lesson1Activity"));
				} catch (ClassNotFoundException e) {
					// ClassNotFoundException is checked, so it is rethrown as an unchecked error;
					// a missing activity class crashes the click instead of doing nothing.
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				// Views are compared with ==, by identity, in a fixed chain, and the first match
				// sets the single "lesson" extra. For example, tapping lessonThree sends
				// "lesson_3.learn" to Lesson1Activity.
				if (v == lessonOne) {
					intent.putExtra("lesson", "lesson_1.learn");
				} else if (v == lessonTwo) {
					intent.putExtra("lesson", "lesson_2.learn");
				} else if (v == lessonThree) {
					intent.putExtra("lesson", "lesson_3.learn");
				} else if (v == lessonFour) {
					intent.putExtra("lesson", "lesson_4.learn");
				} else if (v == lessonFive) {
					intent.putExtra("lesson", "lesson_5.learn");
				} else {
					// Any other row replaces the Lesson1Activity intent with a new one for
					// Lesson2Activity; no extras have been put yet on this path, so nothing is
					// lost.
					try {
						intent = new Intent(TeachMain.this, Class.forName("com.learn.modpejs.main.Lesson2Activity"));
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					
					// Rows six to twenty-one get only the lesson name and no "color" extra.
					if (v == lessonSix) {
						intent.putExtra("lesson", "lesson_6.learn");
					} else if (v == lessonSeven) {
						intent.putExtra("lesson", "lesson_7.learn");
					} else if (v == lessonEight) {
						intent.putExtra("lesson", "lesson_8.learn");
					} else if (v == lessonNine) {
						intent.putExtra("lesson", "lesson_9.learn");
					} else if (v == lessonTen) {
						intent.putExtra("lesson", "lesson_10.learn");
					} else if (v == lessonEleven) {
						intent.putExtra("lesson", "lesson_11.learn");
					} else if (v == lessonTwelve) {
						intent.putExtra("lesson", "lesson_12.learn");
					} else if (v == lessonThirteen) {
						intent.putExtra("lesson", "lesson_13.learn");
					} else if (v == lessonFourteen) {
						intent.putExtra("lesson", "lesson_14.learn");
					} else if (v == lessonFifteen) {
						intent.putExtra("lesson", "lesson_15.learn");
					} else if (v == lessonSixteen) {
						intent.putExtra("lesson", "lesson_16.learn");
					} else if (v == lessonSeventeen) {
						intent.putExtra("lesson", "lesson_17.learn");
					} else if (v == lessonEighteen) {
						intent.putExtra("lesson", "lesson_18.learn");
					} else if (v == lessonNineteen) {
						intent.putExtra("lesson", "lesson_19.learn");
					} else if (v == lessonTwenty) {
						intent.putExtra("lesson", "lesson_20.learn");
					}

					else if (v == lessonTwentyOne) {
						intent.putExtra("lesson", "lesson_21.learn");
					} else {
						// Rows from twenty-two on get cyan, rgb(0,255,255), before their lesson
						// name. The put runs even for the topic rows that the innermost branch
						// recolors.
						intent.putExtra("color", Color.rgb(0, 255, 255));
						
						if (v == lessonTwentyTwo) {
							intent.putExtra("lesson", "lesson_22.learn");
						} else if (v == lessonTwentyThree) {
							intent.putExtra("lesson", "lesson_23.learn");
						} else if (v == lessonTwentyFour) {
							intent.putExtra("lesson", "lesson_24.learn");
						} else if (v == lessonTwentyFive) {
							intent.putExtra("lesson", "lesson_25.learn");
						} else if (v == lessonTwentySix) {
							intent.putExtra("lesson", "lesson_26.learn");
						} else if (v == lessonTwentySeven) {
							intent.putExtra("lesson", "lesson_27.learn");
						} else if (v == lessonTwentyEight) {
							intent.putExtra("lesson", "lesson_28.learn");
						} else if (v == lessonTwentyNine) {
							intent.putExtra("lesson", "lesson_29.learn");
						} else if (v == lessonThirty) {
							intent.putExtra("lesson", "lesson_30.learn");
						} else if (v == lessonThirtyOne){
							intent.putExtra("lesson", "lesson_31.learn");
						} else if (v == lessonThirtyTwo){
							intent.putExtra("lesson", "lesson_32.learn");
						} else if (v == lessonThirtyThree){
							intent.putExtra("lesson", "lesson_33.learn");
						} else if(v == lessonThirtyFour){
							intent.putExtra("lesson","lesson_34.learn");
						} else if (v == lessonThirtyFive){
							intent.putExtra("lesson","lesson_35.learn");
						} else if (v == lessonThirtySix) {
							intent.putExtra("lesson","lesson_36.learn");
						} else if(v == lessonThirtySeven){
							intent.putExtra("lesson","lesson_37.learn");
						} else {
							// putExtra with the same key replaces the earlier value, so topic rows
							// end with rgb(0,128,255) instead of the cyan set above. For example,
							// tapping objectTwo sends color rgb(0,128,255) and lesson
							// "object2.learn".
							intent.putExtra("color", Color.rgb(0, 128, 255));
							if (v == lregexp) {
								intent.putExtra("lesson", "lesson_regexp.learn");
							} else if (v == objectOne) {
								intent.putExtra("lesson", "object1.learn");
							} else if (v == objectTwo) {
								intent.putExtra("lesson", "object2.learn");
							} else if (v == objectThree) {
								intent.putExtra("lesson", "object3.learn");
							} else if (v == objectFour) {
								intent.putExtra("lesson", "object4.learn");
							} else if (v == objectFive) {
								intent.putExtra("lesson", "object5.learn");
							} else if (v == objectSix) {
								intent.putExtra("lesson", "object6.learn");
							} else if (v == objectSeven) {
								intent.putExtra("lesson", "object7.learn");
							} else if (v == errorOne) {
								intent.putExtra("lesson", "err1.learn");
							} else if (v == errorTwo) {
								intent.putExtra("lesson", "err2.learn");
							} else if (v == errorThree) {
								intent.putExtra("lesson", "err3.learn");
							} else if (v == strict) {
								intent.putExtra("lesson", "strict.learn");
							}
						}
					}
				}
				
				// Every path reaches this call. A view that matches no field still starts
				// Lesson2Activity, carrying color rgb(0,128,255) and no "lesson" extra.
				startActivity(intent);
				}
			
				
			}
			
		
		}
