/*
 * Builds a fixed sample house and loads it into the given engine as facts: an environment, a
 * house, four rooms each with one light switched off and one closed window, and two persons placed
 * in rooms. Each room is added to the house before that room, its light and its window are
 * inserted. The house itself goes in last, after all the rooms are attached. The house is returned
 * to the caller, and no rules fire here, so nothing reacts until the engine's execute runs.
 */
package de.dorlaza.jiactng.calnelio.rulesengine;

import de.dorlaza.jiactng.calnelio.rulesengine.model.Appliance;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Environment;
import de.dorlaza.jiactng.calnelio.rulesengine.model.House;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Light;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Person;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Room;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Window;

import java.util.Date;

public class RuleEngineInitializer {
	
	public House createCalnelioModel(DroolsRuleEngineBean droolsEngine) {
		// initialize environment
		Environment env = new Environment("env", new Date(), 0.0F, 0.0F);

		// create house
		House house = new House("calnelio", env);
		
		// create rooms
		// living room
		Room livingroom = new Room("livingroom", house, 20.0F, 20.0F);
		// Light and window IDs are the room ID plus a ":light" or ":win" suffix, which keeps them
		// distinct across the rooms as long as the room IDs differ.
		Light livLight = new Light(livingroom.getId() + ":light", livingroom, Appliance.OFF, "fck", "lamp1", 10.0F);
		Window livWindow = new Window(livingroom.getId() + ":win", livingroom, Window.CLOSED);
		house.addRoom(livingroom);
		droolsEngine.addFact(livingroom);
		droolsEngine.addFact(livLight);
		droolsEngine.addFact(livWindow);

		// kitchen
		Room kitchen = new Room("kitchen", house, 20.0F, 20.0F);
		Light kitchenLight = new Light(kitchen.getId() + ":light", kitchen, Appliance.OFF, "fck", "lamp1", 10.0F);
		Window kitchenWindow = new Window(kitchen.getId() + ":win", kitchen, Window.CLOSED);
		house.addRoom(kitchen);
		droolsEngine.addFact(kitchen);
		droolsEngine.addFact(kitchenLight);
		droolsEngine.addFact(kitchenWindow);

		// office
		Room officeRoom = new Room("office", house, 20.0F, 20.0F);
		Light officeLight = new Light(officeRoom.getId() + ":light", officeRoom, Appliance.OFF, "fck", "lamp1", 10.0F);
		Window officeWindow = new Window(officeRoom.getId() + ":win", officeRoom, Window.CLOSED);
		house.addRoom(officeRoom);
		droolsEngine.addFact(officeRoom);
		droolsEngine.addFact(officeLight);
		droolsEngine.addFact(officeWindow);

		// studyroom
		Room studyroom = new Room("studyroom", house, 20.0F, 20.0F);
		Light studyLight = new Light(studyroom.getId() + ":light", studyroom, Appliance.OFF, "fck", "lamp1", 10.0F);
		Window studyWindow = new Window(studyroom.getId() + ":win", studyroom, Window.CLOSED);
		house.addRoom(studyroom);
		droolsEngine.addFact(studyroom);
		droolsEngine.addFact(studyLight);
		droolsEngine.addFact(studyWindow);

		// create person
		Person anna = new Person("Anna", kitchen);
		Person george = new Person("George", livingroom);

		//add person
		droolsEngine.addFact(anna);
		droolsEngine.addFact(george);
		droolsEngine.addFact(house);
		
		return house;
	}

}
