package ru.galrivik.franchising;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point to Glide for this app: the same as {@link Glide}, but typed to the generated
 * {@link GlideRequests} and {@link GlideRequest}.
 */
public final class GlideApp {
  private GlideApp() {
  }

  /**
   * The Glide singleton, set up through {@link FranchisingGlideModule}.
   */
  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  // The casts below hold because GeneratedAppGlideModuleImpl hands Glide a factory that builds
  // GlideRequests for every request manager. An Activity or Fragment context ties the requests to
  // its lifecycle, as in Glide.with(Context).
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }
}
