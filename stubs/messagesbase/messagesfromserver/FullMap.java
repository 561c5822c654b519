/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase.messagesfromserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class FullMap {

	@XmlElement(name = "mapNode")
	private Collection<FullMapNode> mapNodes = new ArrayList<>();

	public FullMap() {
	}

	public FullMap(Collection<FullMapNode> mapNodes) {
		this.mapNodes = new ArrayList<>(mapNodes);
	}

	public Collection<FullMapNode> getMapNodes() {
		return Collections.unmodifiableCollection(mapNodes);
	}

	public Stream<FullMapNode> stream() {
		return mapNodes.stream();
	}

	public boolean isEmpty() {
		return mapNodes.isEmpty();
	}
}
