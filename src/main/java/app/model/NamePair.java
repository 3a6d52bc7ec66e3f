/*
 * Serializable holder of two public strings, with no methods or checks.
 */
package app.model;

import java.io.Serializable;

public class NamePair implements Serializable {
    public String title;
    public String subtitle;
}
