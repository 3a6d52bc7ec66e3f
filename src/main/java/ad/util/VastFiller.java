/*
 * Parses each ad's VAST XML and copies its title, description, first media URL and click trackers
 * into that ad.
 */
package ad.util;

import android.text.TextUtils;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.AdResponse;

import ad.vast.VastAdEntry;
import ad.vast.VastAdInfo;
import ad.vast.VastMedia;
import ad.parser.VastXmlParser;

import java.util.List;

public class VastFiller {
    public static void parseVast(AdResponse adContent) {
        for (AdContent contentValue : adContent.ads) {
            if (TextUtils.isEmpty(contentValue.getVast())) {
                // This returns rather than continues, so the first ad without VAST text ends the
                // loop and later ads in the response stay unparsed.
                return;
            }
            contentValue.mVastStruct = VastXmlParser.parse(contentValue.getVast());
            if (contentValue.mVastStruct != null) {
                if (contentValue.mVastStruct.adSection != null) {
                    VastAdInfo adInfo = contentValue.mVastStruct.adSection.adInfo;
                    if (adInfo != null) {
                        contentValue.title = adInfo.title;
                        contentValue.desc = adInfo.description;
                        List<VastAdEntry> entries = adInfo.entries;
                        if (!ListUtils.isNullOrEmpty(entries)) {
                            // Only the first entry is used; its body and media are read without
                            // null checks once the list is non-empty.
                            VastMedia media = entries.get(0).body.media;
                            contentValue.link = media.url;
                            contentValue.clickTrackers = media.trackers;
                        }
                    }

                }

            }
        }
    }
}
