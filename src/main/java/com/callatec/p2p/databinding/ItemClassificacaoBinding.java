/*
 * Binds the item_classificacao layout, a LinearLayout root holding eight text views: txtPos,
 * txtTime, txtPts, txtPJ, txtV, txtE, txtD and txtSG. The inflate overloads create the tree from
 * R.layout.item_classificacao and hand its root to bind. bind looks the eight views up in
 * alphabetical field order. It builds the binding only when every one is found, so callers can set
 * any field's text without a null check. The first missing ID stops the lookups and is named in a
 * NullPointerException.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ItemClassificacaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtD;

  @NonNull
  public final TextView txtE;

  @NonNull
  public final TextView txtPJ;

  @NonNull
  public final TextView txtPos;

  @NonNull
  public final TextView txtPts;

  @NonNull
  public final TextView txtSG;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtV;

  /**
   * The constructor takes the views in alphabetical order, not in layout order, so a caller
   * matching arguments by position must follow this order.
   */
  private ItemClassificacaoBinding(@NonNull LinearLayout rootView, @NonNull TextView txtD,
      @NonNull TextView txtE, @NonNull TextView txtPJ, @NonNull TextView txtPos,
      @NonNull TextView txtPts, @NonNull TextView txtSG, @NonNull TextView txtTime,
      @NonNull TextView txtV) {
    this.rootView = rootView;
    this.txtD = txtD;
    this.txtE = txtE;
    this.txtPJ = txtPJ;
    this.txtPos = txtPos;
    this.txtPts = txtPts;
    this.txtSG = txtSG;
    this.txtTime = txtTime;
    this.txtV = txtV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassificacaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassificacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root and not the parent is bound; attaching then uses
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_classificacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassificacaoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups share one error path; id always holds the ID of the view being looked up, so a
    // break reports that view.
    missingId: {
      // The order is txtD, txtE, txtPJ, txtPos, txtPts, txtSG, txtTime, txtV; if txtE and txtV are
      // both missing, only txtE is reported.
      id = R.id.txtD;
      TextView txtD = ViewBindings.findChildViewById(rootView, id);
      if (txtD == null) {
        break missingId;
      }

      id = R.id.txtE;
      TextView txtE = ViewBindings.findChildViewById(rootView, id);
      if (txtE == null) {
        break missingId;
      }

      id = R.id.txtPJ;
      TextView txtPJ = ViewBindings.findChildViewById(rootView, id);
      if (txtPJ == null) {
        break missingId;
      }

      id = R.id.txtPos;
      TextView txtPos = ViewBindings.findChildViewById(rootView, id);
      if (txtPos == null) {
        break missingId;
      }

      id = R.id.txtPts;
      TextView txtPts = ViewBindings.findChildViewById(rootView, id);
      if (txtPts == null) {
        break missingId;
      }

      id = R.id.txtSG;
      TextView txtSG = ViewBindings.findChildViewById(rootView, id);
      if (txtSG == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txtV;
      TextView txtV = ViewBindings.findChildViewById(rootView, id);
      if (txtV == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound tree is not a LinearLayout.
      return new ItemClassificacaoBinding((LinearLayout) rootView, txtD, txtE, txtPJ, txtPos, txtPts,
          txtSG, txtTime, txtV);
    }
    // Runs only after a break, and turns the failing numeric ID into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
