/*
 * Binds the erro layout, a ConstraintLayout root with one Button and eight TextView children, to
 * public final fields. inflate builds the tree and passes its root to bind. bind alone decides
 * whether a binding is created: it checks the nine ids in the order the fields are declared and
 * throws on the first one not found beneath the root. The binding sets no text and no listeners;
 * it only holds the view references for its owner.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class ErroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button BotaoSair;

  @NonNull
  public final TextView textMostraAtivo;

  @NonNull
  public final TextView textMostraEmail;

  @NonNull
  public final TextView textMostraNome;

  @NonNull
  public final TextView textMostraVenc;

  @NonNull
  public final TextView textNomePacote;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Private, so every instance comes from bind, and only after each argument has passed its null
   * check.
   */
  private ErroBinding(@NonNull ConstraintLayout rootView, @NonNull Button BotaoSair,
      @NonNull TextView textMostraAtivo, @NonNull TextView textMostraEmail,
      @NonNull TextView textMostraNome, @NonNull TextView textMostraVenc,
      @NonNull TextView textNomePacote, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.BotaoSair = BotaoSair;
    this.textMostraAtivo = textMostraAtivo;
    this.textMostraEmail = textMostraEmail;
    this.textMostraNome = textMostraNome;
    this.textMostraVenc = textMostraVenc;
    this.textNomePacote = textNomePacote;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErroBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The result is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false keeps the layout's own root as the return value
    // while still letting the parent supply layout params. The add happens afterwards, and only
    // when asked, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.erro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErroBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block.
    int id;
    missingId: {
      id = R.id.BotaoSair;
      Button BotaoSair = ViewBindings.findChildViewById(rootView, id);
      if (BotaoSair == null) {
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

      id = R.id.textMostraNome;
      TextView textMostraNome = ViewBindings.findChildViewById(rootView, id);
      if (textMostraNome == null) {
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

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast succeeds only if the erro layout's root really is a ConstraintLayout. Any other
      // root type fails here with a ClassCastException, even when all nine children were found.
      return new ErroBinding((ConstraintLayout) rootView, BotaoSair, textMostraAtivo, textMostraEmail,
          textMostraNome, textMostraVenc, textNomePacote, textView3, textView4, textView5);
    }
    // With textMostraVenc absent, the first four lookups pass and the fifth breaks with id equal
    // to R.id.textMostraVenc. The message then ends with that id's package:type/entry name. Views
    // after it are never searched, so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
