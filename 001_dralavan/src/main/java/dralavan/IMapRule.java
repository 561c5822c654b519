/*
 * Contract for one map check: return normally if valid, throw otherwise.
 */
package dralavan;

import java.util.List;

import messagesbase.messagesfromclient.PlayerHalfMapNode;

public interface IMapRule {

	void check(List<PlayerHalfMapNode> map) throws MapRuleViolatedException;
}
