/*
 * Binds the fragment_futebol_new_classificacao layout, a LinearLayout root holding text labels,
 * two ImageView views, a FrameLayout and two RecyclerView lists, to public final fields. inflate
 * creates the tree, optionally adds it to a parent, and delegates to bind. bind looks each child
 * up beneath the root in a fixed order and builds the binding only when all are present. One
 * field, layoutFutebol, is not looked up at all: it is the root itself.
 */
package com.callatec.p2p.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callatec.p2p.R;

public final class FragmentFutebolNewClassificacaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView classificacao;

  @NonNull
  public final ImageView imgLogoTorneio;

  /**
   * Refers to the same LinearLayout object that getRoot returns, because bind fills it by casting
   * the root rather than by searching for an id.
   */
  @NonNull
  public final LinearLayout layoutFutebol;

  @NonNull
  public final ImageView loadingAnim;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final TextView partidas;

  @NonNull
  public final RecyclerView recyclerJogos;

  @NonNull
  public final RecyclerView recyclerTorneios;

  @NonNull
  public final TextView videos;

  private FragmentFutebolNewClassificacaoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView classificacao, @NonNull ImageView imgLogoTorneio,
      @NonNull LinearLayout layoutFutebol, @NonNull ImageView loadingAnim,
      @NonNull FrameLayout loadingContainer, @NonNull TextView loadingMsg,
      @NonNull TextView partidas, @NonNull RecyclerView recyclerJogos,
      @NonNull RecyclerView recyclerTorneios, @NonNull TextView videos) {
    this.rootView = rootView;
    this.classificacao = classificacao;
    this.imgLogoTorneio = imgLogoTorneio;
    this.layoutFutebol = layoutFutebol;
    this.loadingAnim = loadingAnim;
    this.loadingContainer = loadingContainer;
    this.loadingMsg = loadingMsg;
    this.partidas = partidas;
    this.recyclerJogos = recyclerJogos;
    this.recyclerTorneios = recyclerTorneios;
    this.videos = videos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFutebolNewClassificacaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFutebolNewClassificacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching. This way the returned view is the layout's
    // root and the cast in bind applies to it rather than to the parent.
    View root = inflater.inflate(R.layout.fragment_futebol_new_classificacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFutebolNewClassificacaoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block.
    int id;
    // The lookups search only beneath rootView, which is why the root's own view is taken by a
    // cast further down instead of by id.
    missingId: {
      id = R.id.classificacao;
      TextView classificacao = ViewBindings.findChildViewById(rootView, id);
      if (classificacao == null) {
        break missingId;
      }

      id = R.id.imgLogoTorneio;
      ImageView imgLogoTorneio = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoTorneio == null) {
        break missingId;
      }

      // This cast cannot report a missing id. If the root is not a LinearLayout, it throws
      // ClassCastException, but only after classificacao and imgLogoTorneio have been found. If
      // either of those is absent, the NullPointerException below comes first.
      LinearLayout layoutFutebol = (LinearLayout) rootView;

      id = R.id.loadingAnim;
      ImageView loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loadingMsg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.partidas;
      TextView partidas = ViewBindings.findChildViewById(rootView, id);
      if (partidas == null) {
        break missingId;
      }

      id = R.id.recyclerJogos;
      RecyclerView recyclerJogos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerJogos == null) {
        break missingId;
      }

      id = R.id.recyclerTorneios;
      RecyclerView recyclerTorneios = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTorneios == null) {
        break missingId;
      }

      id = R.id.videos;
      TextView videos = ViewBindings.findChildViewById(rootView, id);
      if (videos == null) {
        break missingId;
      }

      // rootView is cast a second time here for the private root field. Both references end up
      // identical to layoutFutebol.
      return new FragmentFutebolNewClassificacaoBinding((LinearLayout) rootView, classificacao,
          imgLogoTorneio, layoutFutebol, loadingAnim, loadingContainer, loadingMsg, partidas,
          recyclerJogos, recyclerTorneios, videos);
    }
    // For example, if recyclerTorneios is the first id that finds nothing, the exception message
    // names R.id.recyclerTorneios by its full resource name. videos is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
