/*
 * Binds the activity_minhaconta layout to eighteen final fields: two AppCompatButtons, five
 * TextViews, a RadioGroup with three RadioButtons, five ConstraintLayouts, an ImageView and a
 * plain View. The inflate overloads build the tree from R.layout.activity_minhaconta and hand the
 * root to bind. bind resolves every child by id, one after another, from the root. It constructs
 * the binding only when all eighteen are present, so any instance has every field non-null.
 * Otherwise the first missing id stops the lookups and is reported in a NullPointerException.
 * getRoot returns the ConstraintLayout root for the caller to display or attach.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ActivityMinhacontaBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. The cast in bind guarantees it is a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton BotaoInicio;

  @NonNull
  public final AppCompatButton BotaoSair;

  @NonNull
  public final TextView Player;

  /**
   * Typed as plain View, so bind accepts whatever view class carries this id. Only View methods
   * are reachable here without a further cast.
   */
  @NonNull
  public final View gradiente;

  /**
   * All three radio buttons are looked up from the root, not through radioGroup2. The binding
   * therefore does not check that they sit inside that group.
   */
  @NonNull
  public final RadioButton radioButtonCdn;

  @NonNull
  public final RadioButton radioButtonClappr;

  @NonNull
  public final RadioButton radioButtonWebview;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final TextView textMostraAtivo;

  @NonNull
  public final TextView textMostraEmail;

  @NonNull
  public final TextView textMostraVenc;

  @NonNull
  public final TextView textNomePacote;

  @NonNull
  public final ConstraintLayout userPageContainer;

  /**
   * The four right containers are separate lookups. Each must exist on its own for bind to
   * succeed, and none is found through userPageContainer.
   */
  @NonNull
  public final ConstraintLayout userPageRightContainer1;

  @NonNull
  public final ConstraintLayout userPageRightContainer2;

  @NonNull
  public final ConstraintLayout userPageRightContainer3;

  @NonNull
  public final ConstraintLayout userPageRightContainer4;

  @NonNull
  public final ImageView userpageBackdrop;

  /**
   * Private, so instances come only from bind, which has already checked each of the eighteen
   * arguments for null.
   */
  private ActivityMinhacontaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton BotaoInicio, @NonNull AppCompatButton BotaoSair,
      @NonNull TextView Player, @NonNull View gradiente, @NonNull RadioButton radioButtonCdn,
      @NonNull RadioButton radioButtonClappr, @NonNull RadioButton radioButtonWebview,
      @NonNull RadioGroup radioGroup2, @NonNull TextView textMostraAtivo,
      @NonNull TextView textMostraEmail, @NonNull TextView textMostraVenc,
      @NonNull TextView textNomePacote, @NonNull ConstraintLayout userPageContainer,
      @NonNull ConstraintLayout userPageRightContainer1,
      @NonNull ConstraintLayout userPageRightContainer2,
      @NonNull ConstraintLayout userPageRightContainer3,
      @NonNull ConstraintLayout userPageRightContainer4, @NonNull ImageView userpageBackdrop) {
    this.rootView = rootView;
    this.BotaoInicio = BotaoInicio;
    this.BotaoSair = BotaoSair;
    this.Player = Player;
    this.gradiente = gradiente;
    this.radioButtonCdn = radioButtonCdn;
    this.radioButtonClappr = radioButtonClappr;
    this.radioButtonWebview = radioButtonWebview;
    this.radioGroup2 = radioGroup2;
    this.textMostraAtivo = textMostraAtivo;
    this.textMostraEmail = textMostraEmail;
    this.textMostraVenc = textMostraVenc;
    this.textNomePacote = textNomePacote;
    this.userPageContainer = userPageContainer;
    this.userPageRightContainer1 = userPageRightContainer1;
    this.userPageRightContainer2 = userPageRightContainer2;
    this.userPageRightContainer3 = userPageRightContainer3;
    this.userPageRightContainer4 = userPageRightContainer4;
    this.userpageBackdrop = userpageBackdrop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinhacontaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent. The root gets no container layout params and is attached nowhere until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinhacontaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only shapes the layout params. The optional
    // addView below attaches the root, and it needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_minhaconta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinhacontaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups follow field order, and the first absent id breaks out with id still set to it. If
    // BotaoSair were missing, for example, BotaoInicio would already have been found, id would
    // hold R.id.BotaoSair, and the remaining sixteen lookups would be skipped.
    missingId: {
      id = R.id.BotaoInicio;
      // The found view is assigned to an AppCompatButton local. A view with this id but of another
      // class raises ClassCastException rather than the missing-view error.
      AppCompatButton BotaoInicio = ViewBindings.findChildViewById(rootView, id);
      if (BotaoInicio == null) {
        break missingId;
      }

      id = R.id.BotaoSair;
      AppCompatButton BotaoSair = ViewBindings.findChildViewById(rootView, id);
      if (BotaoSair == null) {
        break missingId;
      }

      id = R.id.Player;
      TextView Player = ViewBindings.findChildViewById(rootView, id);
      if (Player == null) {
        break missingId;
      }

      id = R.id.gradiente;
      // Any View subclass passes here, matching the field type, so this lookup can fail only by
      // absence.
      View gradiente = ViewBindings.findChildViewById(rootView, id);
      if (gradiente == null) {
        break missingId;
      }

      // This layout mixes camelCase ids such as BotaoInicio with snake_case ids such as
      // radio_button_cdn. The field name is the camel-cased form, so searching the layout by field
      // name can miss the id.
      id = R.id.radio_button_cdn;
      RadioButton radioButtonCdn = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCdn == null) {
        break missingId;
      }

      id = R.id.radio_button_clappr;
      RadioButton radioButtonClappr = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonClappr == null) {
        break missingId;
      }

      id = R.id.radio_button_webview;
      RadioButton radioButtonWebview = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWebview == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.textMostraAtivo;
      TextView textMostraAtivo = ViewBindings.findChildViewById(rootView, id);
      if (textMostraAtivo == null) {
        break missingId;
      }

      id = R.id.textMostraEmail;
      TextView textMostraEmail = ViewBindings.findChildViewById(rootView, id);
      if (textMostraEmail == null) {
        break missingId;
      }

      id = R.id.textMostraVenc;
      TextView textMostraVenc = ViewBindings.findChildViewById(rootView, id);
      if (textMostraVenc == null) {
        break missingId;
      }

      id = R.id.textNomePacote;
      TextView textNomePacote = ViewBindings.findChildViewById(rootView, id);
      if (textNomePacote == null) {
        break missingId;
      }

      id = R.id.userPageContainer;
      ConstraintLayout userPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPageContainer == null) {
        break missingId;
      }

      id = R.id.userPageRightContainer1;
      ConstraintLayout userPageRightContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (userPageRightContainer1 == null) {
        break missingId;
      }

      id = R.id.userPageRightContainer2;
      ConstraintLayout userPageRightContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (userPageRightContainer2 == null) {
        break missingId;
      }

      id = R.id.userPageRightContainer3;
      ConstraintLayout userPageRightContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (userPageRightContainer3 == null) {
        break missingId;
      }

      id = R.id.userPageRightContainer4;
      ConstraintLayout userPageRightContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (userPageRightContainer4 == null) {
        break missingId;
      }

      // The id userpage_backdrop maps to the field userpageBackdrop, lower-case p included.
      id = R.id.userpage_backdrop;
      ImageView userpageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (userpageBackdrop == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded. A root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActivityMinhacontaBinding((ConstraintLayout) rootView, BotaoInicio, BotaoSair,
          Player, gradiente, radioButtonCdn, radioButtonClappr, radioButtonWebview, radioGroup2,
          textMostraAtivo, textMostraEmail, textMostraVenc, textNomePacote, userPageContainer,
          userPageRightContainer1, userPageRightContainer2, userPageRightContainer3,
          userPageRightContainer4, userpageBackdrop);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, for example
    // "Missing required view with ID: com.callatec.p2p:id/radio_button_cdn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
