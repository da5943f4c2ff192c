package com.callenor.sos.widget;

import com.callenor.sos.db.model.chatroom.DummyMember;

/**
 * Member whose name and subtitle both return the local name field.
 */
class ExpandableMemberItem$1 extends DummyMember
        {
            String name;

            @Override
            public final String getName()
            {
                return this.name;
            }

            @Override
            public final String getSubtitle()
            {
                return this.name;
            }

            /**
             * Passes null to the DummyMember constructor; name starts null until it is assigned.
             */
            protected ExpandableMemberItem$1()
            {
                super(null);
            }
        }
