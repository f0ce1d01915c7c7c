/*
 * A protocol message made of text elements, read by position.
 */
package QuaneRo;

import java.util.ArrayList;
import java.util.List;

class ProtocolMessage {

    private final List<String> elements = new ArrayList<>();

    public void addElement(String element) {
        elements.add(element);
    }

    public String getElement(int index) {
        return elements.get(index);
    }

    protected int toInt(String element) {
        return Integer.parseInt(element);
    }
}
