package com.valrino.wbi.business.commands.terminals.transferobjects;

import com.valrino.qflex.business.delegates.AbstractTransferObject;
import com.valrino.qflex.data.WmbiTerminal;

/**
 * Carries a terminal id and a terminal record for viewing. The setters store each one separately,
 * so nothing keeps the id matching the record's own id.
 */
public class ViewTerminalTO extends AbstractTransferObject {
	private Long wmbi_terminal_id;
	private WmbiTerminal terminal;
	/**
	 * @return the wmbi_terminal_id
	 */
	public Long getWmbi_terminal_id() {
		return wmbi_terminal_id;
	}
	/**
	 * @return the terminal
	 */
	public WmbiTerminal getTerminal() {
		return terminal;
	}
	/**
	 * @param wmbi_terminal_id the wmbi_terminal_id to set
	 */
	public void setWmbi_terminal_id(Long wmbi_terminal_id) {
		this.wmbi_terminal_id = wmbi_terminal_id;
	}
	/**
	 * @param terminal the terminal to set
	 */
	public void setTerminal(WmbiTerminal terminal) {
		this.terminal = terminal;
	}	
}
