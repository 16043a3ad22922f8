/*
 * Collects the image files attached to the messages held in ChatStore for the chat on screen into
 * a list in the store's order, leaving out deleted messages.
 */
package com.dordavel.channel.plugin.android.selector2;

import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store2.ChatStore;

import java.util.ArrayList;
import java.util.List;

public class ImageSelector {

    /**
     * The image files of the chat on screen, oldest first.
     */
    public static List<File> getImageFiles() {
        // A new list on each call, so a caller may change it without changing the store.
        List<File> files = new ArrayList<>();
        for (Message message : ChatStore.get().messages.values()) {
            File file = message.getFile();
            if (file != null && file.isImage() && !message.isDeleted()) {
                files.add(file);
            }
        }
        return files;
    }
}
