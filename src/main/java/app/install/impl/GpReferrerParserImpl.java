/*
 * Referrer parser that uses the base class's UTM extraction unchanged.
 */
package app.install.impl;

import app.referrer.FallbackChannelParser;

public class GpReferrerParserImpl extends ReferrerParserBase implements
        FallbackChannelParser {
}
