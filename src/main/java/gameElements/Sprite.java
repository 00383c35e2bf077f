package gameElements;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * An image cut into frames, drawn at a screen position. currentStage picks the frame.
 */
public class Sprite {
	
	protected int currentStage;
	protected int screenXPosition;
	protected int screenYPosition;
	// Size of one frame and of one grid step on screen
	protected int stepWidth = 25;
	protected int stepHeight = 25;
	
	// Images read so far, by name
	private static final HashMap<String, BufferedImage> IMAGES = new HashMap<String, BufferedImage>();
	
	private BufferedImage[] stages;
	
	public Sprite(int x, int y) {
		screenXPosition = x;
		screenYPosition = y;
	}
	
	/*
	 * Reads name.png from the classpath and cuts it into rows x columns frames, row by row
	 */
	public void loadGraphics(String name, int rows, int columns) {
		BufferedImage image = image(name);
		int frameWidth = image.getWidth() / columns;
		int frameHeight = image.getHeight() / rows;
		stages = new BufferedImage[rows * columns];
		for (int i = 0; i < stages.length; i++) {
			stages[i] = image.getSubimage((i % columns) * frameWidth, (i / columns) * frameHeight,
					frameWidth, frameHeight);
		}
	}
	
	/*
	 * Reads name.png once; every part of a piece kind shares it
	 */
	private static synchronized BufferedImage image(String name) {
		BufferedImage image = IMAGES.get(name);
		if (image == null) {
			try {
				image = ImageIO.read(Sprite.class.getResource("/" + name + ".png"));
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + name + ".png", e);
			}
			IMAGES.put(name, image);
		}
		return image;
	}
	
	public void draw(Graphics g) {
		g.drawImage(stages[currentStage], screenXPosition, screenYPosition, null);
	}
	
	public int getxPosition() {
		return screenXPosition;
	}
	
	public int getyPosition() {
		return screenYPosition;
	}
}
