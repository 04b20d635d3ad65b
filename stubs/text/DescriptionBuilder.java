// Stand-in for the futures library's toString helper (renamed package text): the class name and
// the values linked from head.
package text;

import storage.ValueStore;

public final class DescriptionBuilder {
    public final String name;
    public final ValueStore head = new ValueStore();
    public Object tail = head;

    public DescriptionBuilder(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        String sep = "";
        for (ValueStore v = head.next; v != null; v = v.next) {
            sb.append(sep).append(v.value);
            sep = ", ";
        }
        return sb.append('}').toString();
    }
}
