/*
 * Hook that rewrites a resolved localized string, given caller data, before it is displayed.
 */
package com.dordavel.channel.plugin.android.view.textview;

import androidx.annotation.Nullable;

public interface OnTextContentChangeListener {
    @Nullable
    String onTextContentChange(String originalText, @Nullable Object data);
}
