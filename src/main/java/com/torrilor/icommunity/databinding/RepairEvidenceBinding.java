/*
 * Binds the repair_evidence layout: a CardView root with cancel and submit text views, an edit
 * field, a NoPaddingTextView and a RecyclerView. The inflate overloads produce the view tree and
 * delegate to bind, which resolves all five children by ID in a fixed order. Apart from a root or
 * child of the wrong type, bind either returns a complete binding or throws a NullPointerException
 * naming the first absent ID, so callers never see a null field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class RepairEvidenceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView evidenceCancel;

  @NonNull
  public final EditText evidenceEt;

  @NonNull
  public final NoPaddingTextView evidenceReport;

  @NonNull
  public final RecyclerView evidenceRv;

  @NonNull
  public final TextView evidenceSubmit;

  private RepairEvidenceBinding(@NonNull CardView rootView, @NonNull TextView evidenceCancel,
      @NonNull EditText evidenceEt, @NonNull NoPaddingTextView evidenceReport,
      @NonNull RecyclerView evidenceRv, @NonNull TextView evidenceSubmit) {
    this.rootView = rootView;
    this.evidenceCancel = evidenceCancel;
    this.evidenceEt = evidenceEt;
    this.evidenceReport = evidenceReport;
    this.evidenceRv = evidenceRv;
    this.evidenceSubmit = evidenceSubmit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RepairEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepairEvidenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater with false sets up layout params without attaching; the view
    // joins parent only when attachToParent is true, which assumes parent is non-null.
    View root = inflater.inflate(R.layout.repair_evidence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepairEvidenceBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID of the failed lookup.
    int id;
    // Each step sets id before its lookup, so at the break id names exactly the missing view. With
    // evidence_rv absent, the message reports evidence_rv even if evidence_submit is absent too.
    missingId: {
      id = R.id.evidence_cancel;
      TextView evidenceCancel = ViewBindings.findChildViewById(rootView, id);
      if (evidenceCancel == null) {
        break missingId;
      }

      id = R.id.evidence_et;
      EditText evidenceEt = ViewBindings.findChildViewById(rootView, id);
      if (evidenceEt == null) {
        break missingId;
      }

      // The lookup result is assigned as a NoPaddingTextView, so a view with this ID of another
      // type makes the assignment throw ClassCastException.
      id = R.id.evidence_report;
      NoPaddingTextView evidenceReport = ViewBindings.findChildViewById(rootView, id);
      if (evidenceReport == null) {
        break missingId;
      }

      id = R.id.evidence_rv;
      RecyclerView evidenceRv = ViewBindings.findChildViewById(rootView, id);
      if (evidenceRv == null) {
        break missingId;
      }

      id = R.id.evidence_submit;
      TextView evidenceSubmit = ViewBindings.findChildViewById(rootView, id);
      if (evidenceSubmit == null) {
        break missingId;
      }

      // The cast requires a CardView root, so the layout must keep a CardView at its top.
      return new RepairEvidenceBinding((CardView) rootView, evidenceCancel, evidenceEt,
          evidenceReport, evidenceRv, evidenceSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
