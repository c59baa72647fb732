/*
 * Mutable holder for one attributes row: a key and its text value.
 */
package so.plotline.insights.Database;

public class AttributeRecord {
    public String key;
    public String value;
}
