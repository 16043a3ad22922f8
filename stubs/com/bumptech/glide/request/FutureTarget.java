// Replacement for Glide's FutureTarget (Glide 4 is AAR only; this app mixes Glide 3 and 4 calls): a Target whose result
// can also be waited for.
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R>, Target<R> {
}
