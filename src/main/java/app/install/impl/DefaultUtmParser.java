/*
 * Referrer parser that uses the base class's UTM extraction unchanged.
 */
package app.install.impl;

import app.referrer.PrimaryChannelParser;

public class DefaultUtmParser extends ReferrerParserBase implements
        PrimaryChannelParser {
}
