/*
 * Gives typed access to the activity_health_info layout. Its required children are twelve
 * NoPaddingTextView titles, nine TextView values, three EditText values, two LinearLayout
 * containers and one further TextView. inflate creates the tree and hands its root to bind, which
 * resolves all twenty-seven children by ID in field declaration order. bind either returns a
 * holder with every field set or throws a NullPointerException naming the first ID it could not
 * find. The holder keeps those references for its whole life and never re-queries the tree.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * Most fields come as title/value pairs, one per measure. The height and weight pairs each also
 * have a LinearLayout field, and submitForHealthInfo stands alone.
 */
public final class ActivityHealthInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every title field is a NoPaddingTextView, while value fields use standard Android widget
   * types.
   */
  @NonNull
  public final NoPaddingTextView healthInfoBloodTitle;

  @NonNull
  public final TextView healthInfoBloodValue;

  @NonNull
  public final NoPaddingTextView healthInfoChronicDiseaseTitle;

  /**
   * This is one of only three EditText fields, alongside height and weight. The other value fields
   * are declared as TextView, so EditText-specific calls compile only on these three without a
   * cast.
   */
  @NonNull
  public final EditText healthInfoChronicDiseaseValue;

  @NonNull
  public final NoPaddingTextView healthInfoDisabilityTitle;

  @NonNull
  public final TextView healthInfoDisabilityValue;

  @NonNull
  public final NoPaddingTextView healthInfoHearingLeftTitle;

  @NonNull
  public final TextView healthInfoHearingLeftValue;

  @NonNull
  public final NoPaddingTextView healthInfoHearingRightTitle;

  @NonNull
  public final TextView healthInfoHearingRightValue;

  /**
   * Besides the root, healthInfoHeightLayout and healthInfoWeightLayout are the only LinearLayout
   * fields. bind treats them as required, exactly like the leaf views.
   */
  @NonNull
  public final LinearLayout healthInfoHeightLayout;

  @NonNull
  public final NoPaddingTextView healthInfoHeightTitle;

  @NonNull
  public final EditText healthInfoHeightValue;

  @NonNull
  public final NoPaddingTextView healthInfoMentalTitle;

  @NonNull
  public final TextView healthInfoMentalValue;

  @NonNull
  public final NoPaddingTextView healthInfoPhysicalDisabilityTitle;

  @NonNull
  public final TextView healthInfoPhysicalDisabilityValue;

  @NonNull
  public final NoPaddingTextView healthInfoVisionLeftTitle;

  @NonNull
  public final TextView healthInfoVisionLeftValue;

  @NonNull
  public final NoPaddingTextView healthInfoVisionRightTitle;

  @NonNull
  public final TextView healthInfoVisionRightValue;

  @NonNull
  public final NoPaddingTextView healthInfoWalkingTitle;

  @NonNull
  public final TextView healthInfoWalkingValue;

  @NonNull
  public final LinearLayout healthInfoWeightLayout;

  @NonNull
  public final NoPaddingTextView healthInfoWeightTitle;

  @NonNull
  public final EditText healthInfoWeightValue;

  /**
   * Declared as a TextView, so only TextView and View methods such as setOnClickListener are
   * available on it without a cast.
   */
  @NonNull
  public final TextView submitForHealthInfo;

  /**
   * Takes the root first and then the children in the same order bind resolves them. Many
   * parameters share a type, so swapping two arguments of equal type at the call site, such as two
   * TextView values, would compile and silently exchange those fields.
   */
  private ActivityHealthInfoBinding(@NonNull LinearLayout rootView,
      @NonNull NoPaddingTextView healthInfoBloodTitle, @NonNull TextView healthInfoBloodValue,
      @NonNull NoPaddingTextView healthInfoChronicDiseaseTitle,
      @NonNull EditText healthInfoChronicDiseaseValue,
      @NonNull NoPaddingTextView healthInfoDisabilityTitle,
      @NonNull TextView healthInfoDisabilityValue,
      @NonNull NoPaddingTextView healthInfoHearingLeftTitle,
      @NonNull TextView healthInfoHearingLeftValue,
      @NonNull NoPaddingTextView healthInfoHearingRightTitle,
      @NonNull TextView healthInfoHearingRightValue,
      @NonNull LinearLayout healthInfoHeightLayout,
      @NonNull NoPaddingTextView healthInfoHeightTitle, @NonNull EditText healthInfoHeightValue,
      @NonNull NoPaddingTextView healthInfoMentalTitle, @NonNull TextView healthInfoMentalValue,
      @NonNull NoPaddingTextView healthInfoPhysicalDisabilityTitle,
      @NonNull TextView healthInfoPhysicalDisabilityValue,
      @NonNull NoPaddingTextView healthInfoVisionLeftTitle,
      @NonNull TextView healthInfoVisionLeftValue,
      @NonNull NoPaddingTextView healthInfoVisionRightTitle,
      @NonNull TextView healthInfoVisionRightValue,
      @NonNull NoPaddingTextView healthInfoWalkingTitle, @NonNull TextView healthInfoWalkingValue,
      @NonNull LinearLayout healthInfoWeightLayout,
      @NonNull NoPaddingTextView healthInfoWeightTitle, @NonNull EditText healthInfoWeightValue,
      @NonNull TextView submitForHealthInfo) {
    this.rootView = rootView;
    this.healthInfoBloodTitle = healthInfoBloodTitle;
    this.healthInfoBloodValue = healthInfoBloodValue;
    this.healthInfoChronicDiseaseTitle = healthInfoChronicDiseaseTitle;
    this.healthInfoChronicDiseaseValue = healthInfoChronicDiseaseValue;
    this.healthInfoDisabilityTitle = healthInfoDisabilityTitle;
    this.healthInfoDisabilityValue = healthInfoDisabilityValue;
    this.healthInfoHearingLeftTitle = healthInfoHearingLeftTitle;
    this.healthInfoHearingLeftValue = healthInfoHearingLeftValue;
    this.healthInfoHearingRightTitle = healthInfoHearingRightTitle;
    this.healthInfoHearingRightValue = healthInfoHearingRightValue;
    this.healthInfoHeightLayout = healthInfoHeightLayout;
    this.healthInfoHeightTitle = healthInfoHeightTitle;
    this.healthInfoHeightValue = healthInfoHeightValue;
    this.healthInfoMentalTitle = healthInfoMentalTitle;
    this.healthInfoMentalValue = healthInfoMentalValue;
    this.healthInfoPhysicalDisabilityTitle = healthInfoPhysicalDisabilityTitle;
    this.healthInfoPhysicalDisabilityValue = healthInfoPhysicalDisabilityValue;
    this.healthInfoVisionLeftTitle = healthInfoVisionLeftTitle;
    this.healthInfoVisionLeftValue = healthInfoVisionLeftValue;
    this.healthInfoVisionRightTitle = healthInfoVisionRightTitle;
    this.healthInfoVisionRightValue = healthInfoVisionRightValue;
    this.healthInfoWalkingTitle = healthInfoWalkingTitle;
    this.healthInfoWalkingValue = healthInfoWalkingValue;
    this.healthInfoWeightLayout = healthInfoWeightLayout;
    this.healthInfoWeightTitle = healthInfoWeightTitle;
    this.healthInfoWeightValue = healthInfoWeightValue;
    this.submitForHealthInfo = submitForHealthInfo;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use LinearLayout methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root receives no container layout parameters and stays detached until
   * the caller attaches it.
   */
  @NonNull
  public static ActivityHealthInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself, which is what bind needs.
    // Inflating with attachment into a non-null parent would return the parent instead. With
    // attachToParent true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_health_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces twenty-seven separate throw sites. Any failed lookup breaks to a
    // single error path, and id records which lookup it was.
    missingId: {
      // Each step assigns id first so the failure path can name exactly this lookup.
      id = R.id.health_info_blood_title;
      NoPaddingTextView healthInfoBloodTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoBloodTitle == null) {
        break missingId;
      }

      id = R.id.health_info_blood_value;
      TextView healthInfoBloodValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoBloodValue == null) {
        break missingId;
      }

      id = R.id.health_info_chronic_disease_title;
      // If a view exists under this ID but has a different type, the assignment's cast throws
      // ClassCastException rather than taking the break.
      NoPaddingTextView healthInfoChronicDiseaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoChronicDiseaseTitle == null) {
        break missingId;
      }

      id = R.id.health_info_chronic_disease_value;
      // The value side of the chronic disease pair is resolved as an EditText, the first of the
      // three editable values.
      EditText healthInfoChronicDiseaseValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoChronicDiseaseValue == null) {
        break missingId;
      }

      id = R.id.health_info_disability_title;
      NoPaddingTextView healthInfoDisabilityTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoDisabilityTitle == null) {
        break missingId;
      }

      id = R.id.health_info_disability_value;
      TextView healthInfoDisabilityValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoDisabilityValue == null) {
        break missingId;
      }

      id = R.id.health_info_hearing_left_title;
      NoPaddingTextView healthInfoHearingLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoHearingLeftTitle == null) {
        break missingId;
      }

      id = R.id.health_info_hearing_left_value;
      TextView healthInfoHearingLeftValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoHearingLeftValue == null) {
        break missingId;
      }

      id = R.id.health_info_hearing_right_title;
      NoPaddingTextView healthInfoHearingRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoHearingRightTitle == null) {
        break missingId;
      }

      id = R.id.health_info_hearing_right_value;
      TextView healthInfoHearingRightValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoHearingRightValue == null) {
        break missingId;
      }

      // Container views are resolved by ID like leaf views. The height layout, title and value are
      // looked up in that order, mirroring the field order.
      id = R.id.health_info_height_layout;
      LinearLayout healthInfoHeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoHeightLayout == null) {
        break missingId;
      }

      id = R.id.health_info_height_title;
      NoPaddingTextView healthInfoHeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoHeightTitle == null) {
        break missingId;
      }

      id = R.id.health_info_height_value;
      EditText healthInfoHeightValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoHeightValue == null) {
        break missingId;
      }

      id = R.id.health_info_mental_title;
      NoPaddingTextView healthInfoMentalTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoMentalTitle == null) {
        break missingId;
      }

      id = R.id.health_info_mental_value;
      TextView healthInfoMentalValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoMentalValue == null) {
        break missingId;
      }

      // The title and value for physical disability are resolved separately from the general
      // disability pair above. Each needs its own ID in the layout.
      id = R.id.health_info_physical_disability_title;
      NoPaddingTextView healthInfoPhysicalDisabilityTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoPhysicalDisabilityTitle == null) {
        break missingId;
      }

      id = R.id.health_info_physical_disability_value;
      TextView healthInfoPhysicalDisabilityValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoPhysicalDisabilityValue == null) {
        break missingId;
      }

      // The vision and hearing measures each use distinct left and right IDs. A layout defining
      // only one side fails on the first missing side.
      id = R.id.health_info_vision_left_title;
      NoPaddingTextView healthInfoVisionLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoVisionLeftTitle == null) {
        break missingId;
      }

      id = R.id.health_info_vision_left_value;
      TextView healthInfoVisionLeftValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoVisionLeftValue == null) {
        break missingId;
      }

      id = R.id.health_info_vision_right_title;
      NoPaddingTextView healthInfoVisionRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoVisionRightTitle == null) {
        break missingId;
      }

      id = R.id.health_info_vision_right_value;
      TextView healthInfoVisionRightValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoVisionRightValue == null) {
        break missingId;
      }

      id = R.id.health_info_walking_title;
      NoPaddingTextView healthInfoWalkingTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoWalkingTitle == null) {
        break missingId;
      }

      id = R.id.health_info_walking_value;
      TextView healthInfoWalkingValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoWalkingValue == null) {
        break missingId;
      }

      // The weight layout, title and value follow the same three-step pattern as height. Weight's
      // value is the last EditText resolved.
      id = R.id.health_info_weight_layout;
      LinearLayout healthInfoWeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoWeightLayout == null) {
        break missingId;
      }

      id = R.id.health_info_weight_title;
      NoPaddingTextView healthInfoWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoWeightTitle == null) {
        break missingId;
      }

      id = R.id.health_info_weight_value;
      EditText healthInfoWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (healthInfoWeightValue == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor means all twenty-seven IDs resolved to
      // views of the expected types.
      id = R.id.submit_for_health_info;
      TextView submitForHealthInfo = ViewBindings.findChildViewById(rootView, id);
      if (submitForHealthInfo == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout root. Any other root type throws ClassCastException
      // before the holder is created.
      return new ActivityHealthInfoBinding((LinearLayout) rootView, healthInfoBloodTitle,
          healthInfoBloodValue, healthInfoChronicDiseaseTitle, healthInfoChronicDiseaseValue,
          healthInfoDisabilityTitle, healthInfoDisabilityValue, healthInfoHearingLeftTitle,
          healthInfoHearingLeftValue, healthInfoHearingRightTitle, healthInfoHearingRightValue,
          healthInfoHeightLayout, healthInfoHeightTitle, healthInfoHeightValue, healthInfoMentalTitle,
          healthInfoMentalValue, healthInfoPhysicalDisabilityTitle, healthInfoPhysicalDisabilityValue,
          healthInfoVisionLeftTitle, healthInfoVisionLeftValue, healthInfoVisionRightTitle,
          healthInfoVisionRightValue, healthInfoWalkingTitle, healthInfoWalkingValue,
          healthInfoWeightLayout, healthInfoWeightTitle, healthInfoWeightValue, submitForHealthInfo);
    }
    // Example: if only health_info_walking_value is absent, every earlier lookup succeeded. id
    // then equals R.id.health_info_walking_value, and the message ends with
    // id/health_info_walking_value. getResourceName itself throws Resources.NotFoundException for
    // an ID it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view surfaces as this NullPointerException rather than an
    // inflation error. Callers that handle binding failures must catch it here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
