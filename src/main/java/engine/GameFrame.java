/*
 * Opens the titled game window at the given size; closing it exits the program.
 */
package engine;

import javax.swing.JFrame;

public class GameFrame extends JFrame {

	public GameFrame(int width, int height){
		setTitle("Triangle Tetris");
		setSize(width, height);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
	}
}
