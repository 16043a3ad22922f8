/*
 * Subclass of TelecomVo that only passes its item code and image to the parent constructor.
 */
package allelin.kmall.vo;

public class DummyTelecomVo extends TelecomVo{

    public DummyTelecomVo(String channel_item_code, String channel_item_image) {
        super(channel_item_code, channel_item_image);
    }
}
