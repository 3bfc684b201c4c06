package ru.galrivik.franchising;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} generated for the default Glide singleton. GlideRequests keeps its
 * default options in this type.
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {
  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // Copies every setting of options onto this instance and returns it, so the result is this
    // GlideOptions and not a plain RequestOptions.
    return (GlideOptions) super.apply(options);
  }
}
