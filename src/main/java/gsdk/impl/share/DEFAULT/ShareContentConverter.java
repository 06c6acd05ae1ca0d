package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ug.sdk.share.api.entity.h;

/** The game's share model and the share library's content, both ways. */
public class ShareContentConverter {

    /** Only an IMAGE model carries its image. */
    public static h toShareContent(TTShareModel model) {
        h content = new h();
        content.title = model.title;
        content.text = model.text;
        content.targetUrl = model.targetUrl;
        if (model.contentType == TTShareContentType.IMAGE) {
            content.imageUrl = model.imageUrl;
        }
        return content;
    }

    public static TTShareModel toShareModel(h content) {
        TTShareModel model = new TTShareModel();
        model.contentType = content.imageUrl != null ? TTShareContentType.IMAGE : TTShareContentType.TEXT;
        model.title = content.title;
        model.text = content.text;
        model.targetUrl = content.targetUrl;
        model.imageUrl = content.imageUrl;
        return model;
    }
}
